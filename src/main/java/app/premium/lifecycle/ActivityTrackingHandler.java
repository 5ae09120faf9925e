/*
 * Handles a resumed activity along with the callbacks object that reported it, then unregisters
 * those callbacks from the controller's application. A supported AppCompatActivity goes to
 * initActivity. A supported activity of another type, or any unsupported activity, goes to
 * access$2700 with false and 2. For a supported non-AppCompat activity that is not a
 * MaxDebuggerActivity, a message naming its class is built and either thrown or reported.
 */
package app.premium.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxDebuggerActivity;
import runtime.Lambda;
import runtime.Preconditions;
import functions.BinaryFunction;
import logging.Logger;
import core.UnitValue;

final class ActivityTrackingHandler extends Lambda implements BinaryFunction {
	final AdsLifecycleController controller;

	ActivityTrackingHandler(AdsLifecycleController adsLifecycleController) {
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
				AdsLifecycleController.initActivity(this.controller, (AppCompatActivity) appCompatActivity);
			} else {
				AdsLifecycleController.access$2700(this.controller, appCompatActivity, false, 2);
				// MaxDebuggerActivity is exempt only from the message; it has already gone through
				// access$2700 above.
				if (!(appCompatActivity instanceof MaxDebuggerActivity)) {
					String myMessage = android.support.v4.media.b_2.b("Please use AppCompatActivity for ").append(appCompatActivity.getClass().getName()).toString();
					Preconditions.checkNotNullParameter(myMessage, "message");
					com.zipoapps.premiumhelper.a_2.w.getClass();
					// Fails hard in debug builds, only reports otherwise
					if (com.zipoapps.premiumhelper.a_2.a_3.a().J()) {
						// An exception here leaves the callbacks registered, because the
						// unregister call at the end is never reached.
						throw new IllegalStateException(myMessage.toString());
					}
					Logger.report(myMessage);
				}
			}
		} else {
			AdsLifecycleController.access$2700(this.controller, appCompatActivity, false, 2);
		}
		AdsLifecycleController.getApplication(this.controller).unregisterActivityLifecycleCallbacks(callbacks);
		return UnitValue.INSTANCE;
	}
}
