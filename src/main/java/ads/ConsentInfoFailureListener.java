/*
 * Handles a failed consent-info request. It logs the SDK error code and message, reports a
 * ConsentError that wraps the SDK error, finishes the flow and clears its running flag. It then
 * invokes onComplete if one was given, so the caller continues even without consent info.
 */
package ads;

import consentsdk.ConsentFormError;
import consentsdk.ConsentInfo;
import functions.NoArgFunction;
import logging.Logger;

public final class ConsentInfoFailureListener implements ConsentInfo.UpdateFailureListener {
    public final ConsentFlow.Callback callback;
    public final ConsentFlow consentManager;
    public final NoArgFunction onComplete;

    public ConsentInfoFailureListener(ConsentFlow.Callback callback, ConsentFlow consentManager, NoArgFunction onComplete) {
        this.callback = callback;
        this.consentManager = consentManager;
        this.onComplete = onComplete;
    }

    public final void onConsentInfoFailed(ConsentFormError error) {
        ConsentFlow.Callback callback = this.callback;
        ConsentFlow consentManager = this.consentManager;
        NoArgFunction onComplete = this.onComplete;
        int flags = ConsentFlow.flags;
        Logger.tag("q").error("Consent info request error: " + error.getErrorCode() + " -  " + error.getMessage());
        callback.reportError(new ConsentFlow.ConsentError(error.getMessage(), error));
        // Ends the flow the same way as the no-form case in ConsentFormLoader: finish, clear the
        // running flag, then complete.
        ConsentFlow.finishFlow(callback, consentManager);
        ConsentFlow.setRunning(consentManager, false);
        if (onComplete != null) {
            onComplete.invoke();
        }
    }
}
