/*
 * Runs after consent info has been refreshed. It records the new info on the flow, then branches
 * on whether a consent form is available. If a form is available, it launches a coroutine that
 * shows the form, first completing immediately when the current status needs no consent. If no
 * form is available, it reports an error, ends the flow and completes. onComplete may be null, and
 * each use of it is null-checked.
 */
package ads;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.m0_2;

import consentimpl.ConsentInfoImpl;
import consentsdk.ConsentInfo;
import functions.NoArgFunction;
import kotlinx.coroutines.u0_2;
import logging.Logger;
import runtime.ObjectHolder;

public final class ConsentFormLoader implements ConsentInfo.UpdateSuccessListener {
    public final AppCompatActivity activity;
    public final ConsentInfo consentInformation;
    public final ConsentFlow consentManager;
    public final ConsentFlow.Callback callback;
    public final NoArgFunction onComplete;
    public final NoArgFunction onDismiss;

    public ConsentFormLoader(ConsentFlow consentManager, ConsentInfoImpl consentInformation, NoArgFunction onComplete, ConsentFlow.Callback callback, AppCompatActivity activity, NoArgFunction onDismiss) {
        this.consentManager = consentManager;
        this.consentInformation = consentInformation;
        this.onComplete = onComplete;
        this.callback = callback;
        this.activity = activity;
        this.onDismiss = onDismiss;
    }

    public final void onConsentInfoUpdated() {
        ConsentFlow consentManager = this.consentManager;
        ConsentInfo consentInformation = this.consentInformation;
        NoArgFunction onComplete = this.onComplete;
        ConsentFlow.Callback callback = this.callback;
        AppCompatActivity activity = this.activity;
        NoArgFunction onDismiss = this.onDismiss;
        // The refreshed info goes to the flow before either branch, so the flow's state is current
        // when the form is shown or the error is reported.
        ConsentFlow.processConsentInfo(consentManager, consentInformation);
        ConsentInfoImpl consentInfoImpl = (ConsentInfoImpl) consentInformation;
        if (consentInfoImpl.isConsentFormAvailable()) {
            // The holder carries onComplete into the form-showing coroutine. It is cleared to null
            // when completion has already been signalled just below, so the coroutine receives no
            // completion action in that case.
            ObjectHolder holder = new ObjectHolder<>();
            holder.value = onComplete;
            // Statuses 1 and 3 need no consent: complete now and hand no callback to the form.
            if (consentInfoImpl.getConsentStatus() == 3 || consentInfoImpl.getConsentStatus() == 1) {
                Logger.tag("q").debug("Current status doesn't require consent: " + consentInfoImpl.getConsentStatus());
                if (onComplete != null) {
                    onComplete.invoke();
                }
                holder.value = null;
            }
            int c = u0_2.c;
            // Launches ConsentFlow$ShowFormLambda with the activity, callback, dismiss action and
            // holder, so it sees whatever the holder contains at this point.
            kotlinx.coroutines.g_2.b(m0_2.a(kotlinx.coroutines.internal.o_2.a), null, new ConsentFlow$ShowFormLambda(consentManager, activity, callback, onDismiss, holder, null), 3);
        } else {
            Logger.tag("q").debug("No consent form available");
            // The no-form error carries code 2. The steps then run in a fixed order: report the
            // error, finish the flow, clear its running flag, and only then invoke onComplete.
            callback.reportError(new ConsentFlow.ConsentError("No consent form available", 2));
            ConsentFlow.finishFlow(callback, consentManager);
            ConsentFlow.setRunning(consentManager, false);
            if (onComplete != null) {
                onComplete.invoke();
            }
        }
    }
}
