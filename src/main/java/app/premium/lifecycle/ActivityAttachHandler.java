/*
 * Handles an activity together with the callbacks object that reported it. When the controller
 * accepts the activity, an AppCompatActivity is passed to ensureAppCompat with a
 * PaywallShowAction. Any other accepted activity goes straight to showRelaunch with true, and a
 * message naming its class is then either thrown as IllegalStateException or passed to
 * Logger.report. Finally, the callbacks are removed from the controller's application, so later
 * resumes no longer reach this handler through them.
 */
package app.premium.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import runtime.Lambda;
import runtime.Preconditions;
import functions.BinaryFunction;
import logging.Logger;
import core.UnitValue;

final class ActivityAttachHandler extends Lambda implements BinaryFunction {
	final AdsLifecycleController controller;

	ActivityAttachHandler(AdsLifecycleController adsLifecycleController) {
		super(2);
		this.controller = adsLifecycleController;
	}

	@Override
	public final Object invoke(Object activityArg, Object callbacksArg) {
		Activity appCompatActivity = (Activity) activityArg;
		Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) callbacksArg;
		Preconditions.checkNotNullParameter(appCompatActivity, "activity");
		Preconditions.checkNotNullParameter(callbacks, "callbacks");
		if (AdsLifecycleController.isSupported(appCompatActivity, this.controller)) {
			if (appCompatActivity instanceof AppCompatActivity) {
				AdsLifecycleController appLifecycle = this.controller;
				// PaywallShowAction casts its activity to AppCompatActivity, so it is built only
				// on this branch, where the instanceof check has already passed.
				AdsLifecycleController.ensureAppCompat(appLifecycle, appCompatActivity, new PaywallShowAction(appCompatActivity, appLifecycle));
			} else {
				AdsLifecycleController.showRelaunch(this.controller, appCompatActivity, true);
				String myMessage = "Please use AppCompatActivity for " + appCompatActivity.getClass().getName();
				Preconditions.checkNotNullParameter(myMessage, "message");
				com.zipoapps.premiumhelper.a_2.w.getClass();
				if (com.zipoapps.premiumhelper.a_2.a_3.a().J()) {
					// Throwing here skips the unregister call at the end, so the callbacks stay
					// registered.
					throw new IllegalStateException(myMessage.toString());
				}
				Logger.report(myMessage);
			}
		}
		// The billing proxy activity keeps the callbacks registered
		if (!(appCompatActivity instanceof ProxyBillingActivity)) {
			AdsLifecycleController.getApplication(this.controller).unregisterActivityLifecycleCallbacks(callbacks);
		}
		return UnitValue.INSTANCE;
	}
}
