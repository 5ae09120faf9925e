/*
 * Links AppLovin SDK initialization to a waiting continuation. When the SDK reports completion, it
 * logs through the owning AdManager's logger and resumes the continuation with true.
 */
package ads;

import async.Resumable;
import async.SafeResumable;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final Resumable<Boolean> continuation;
    final AdManager owner;

    AppLovinInitListener(AdManager adManager, SafeResumable continuation) {
        this.owner = adManager;
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AdManager.getLogger(this.owner).debug("AppLovin onInitialization complete called");
        // Resumes with true whatever configuration the SDK passes in, because the configuration
        // object is never inspected.
        this.continuation.resumeWith(Boolean.TRUE);
    }
}
