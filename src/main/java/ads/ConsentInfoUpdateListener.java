/*
 * Receives consent-form load failures and forwards the flow's callback, the flow and the form
 * error to ConsentFlow.handleFormLoadFailure.
 */
package ads;

import consentsdk.ConsentFormError;
import consentsdk.FormLoadFailureListener;

public final class ConsentInfoUpdateListener implements FormLoadFailureListener {
    public final ConsentFlow.Callback callback;
    public final ConsentFlow consentManager;

    public ConsentInfoUpdateListener(ConsentFlow.Callback callback, ConsentFlow consentManager) {
        this.callback = callback;
        this.consentManager = consentManager;
    }

    @Override
    public final void onFormLoadFailed(ConsentFormError formError) {
        ConsentFlow.handleFormLoadFailure(this.callback, this.consentManager, formError);
    }
}
