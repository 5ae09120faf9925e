/*
 * Watches one activity creation and the next resume. If the created activity had no saved bundle,
 * the following resume passes that activity to BillingHelper.whenAppCompat with an
 * AppCompatInitAction. Every resume then unregisters the callbacks object held in callbacksRef.
 */
package app.premium.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import billing.ActivityCallbacks;
import billing.ActivityCallbacksAdapter;
import billing.BillingHelper;
import runtime.ObjectRef;
import runtime.Preconditions;

public final class FirstResumeCallbacks extends ActivityCallbacksAdapter {
	final AdsLifecycleController controller;
	/**
	 * The element is read only when an activity resumes, so it can be filled in after this object
	 * is constructed.
	 */
	final ObjectRef<ActivityCallbacks> callbacksRef;
	/**
	 * Stays false when the created activity came with a bundle; once set to true it is never
	 * cleared.
	 */
	private boolean freshLaunch;

	FirstResumeCallbacks(AdsLifecycleController adsLifecycleController, ObjectRef<ActivityCallbacks> objectRef) {
		this.controller = adsLifecycleController;
		this.callbacksRef = objectRef;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		Preconditions.checkNotNullParameter(activity, "activity");
		// No saved state means the activity was not restored
		if (bundle == null) {
			this.freshLaunch = true;
			return;
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		Preconditions.checkNotNullParameter(activity, "activity");
		if (this.freshLaunch) {
			BillingHelper.whenAppCompat(activity, new AppCompatInitAction(this.controller));
		}
		AdsLifecycleController.getApplication(this.controller).unregisterActivityLifecycleCallbacks(this.callbacksRef.element);
	}
}
