/*
 * Remembers the consent flow, a result callback and the hosting activity. When the consent form is
 * dismissed, it forwards them, together with the dismissal error, to
 * ConsentFlow.handleFormDismissed.
 */
package ads;

import androidx.appcompat.app.AppCompatActivity;

import consentsdk.ConsentFormError;
import consentsdk.ConsentPrompt;
import functions.OneArgFunction;

public final class ConsentFormDismissListener implements ConsentPrompt.DismissListener {
    public final AppCompatActivity activity;
    public final ConsentFlow consentManager;
    public final OneArgFunction onResult;

    public ConsentFormDismissListener(ConsentFlow consentManager, OneArgFunction onResult, AppCompatActivity activity) {
        this.consentManager = consentManager;
        this.onResult = onResult;
        this.activity = activity;
    }

    @Override
    public final void onDismissed(ConsentFormError error) {
        // The error is passed on exactly as received. This class does not check or log it.
        ConsentFlow.handleFormDismissed(this.consentManager, this.onResult, this.activity, error);
    }
}
