/*
 * Holds everything one consent-flow run needs once its form has loaded: the consent info, the
 * flow, its callback, and the completion and failure actions. When the form loader reports
 * success, it passes all of these, with the loaded form last, to ConsentFlow.handleFormLoaded. No
 * other logic runs here, so any decision about the form is made by that static method.
 */
package ads;

import consentsdk.ConsentInfo;
import consentsdk.ConsentPrompt;
import consentsdk.FormLoadSuccessListener;
import functions.NoArgFunction;

public final class ConsentFlowListener implements FormLoadSuccessListener {
    public final NoArgFunction onComplete;
    public final NoArgFunction onFailure;
    public final ConsentInfo consentInformation;
    public final ConsentFlow consentManager;
    public final ConsentFlow.Callback callback;

    public ConsentFlowListener(ConsentInfo consentInformation, ConsentFlow consentManager, ConsentFlow.Callback callback, NoArgFunction onComplete, NoArgFunction onFailure) {
        this.consentInformation = consentInformation;
        this.consentManager = consentManager;
        this.callback = callback;
        this.onComplete = onComplete;
        this.onFailure = onFailure;
    }

    @Override
    public final void onFormLoaded(ConsentPrompt consentForm) {
        ConsentFlow.handleFormLoaded(this.consentInformation, this.consentManager, this.callback, this.onComplete, this.onFailure, consentForm);
    }
}
