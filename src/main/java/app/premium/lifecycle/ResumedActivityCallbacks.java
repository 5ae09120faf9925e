/*
 * Lifecycle callbacks that forward each resumed activity, together with this callbacks object, to
 * the supplied two-argument function. PHSplashActivity, StartLikeProActivity and the class from
 * getIntroActivityClass() are not forwarded. Because the object passes itself along, a handler
 * such as ActivityTrackingHandler can unregister it and so stop receiving later resumes.
 */
package app.premium.lifecycle;

import android.app.Activity;
import android.app.Application;

import billing.ActivityCallbacksAdapter;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;

import runtime.Preconditions;
import functions.BinaryFunction;
import core.UnitValue;

public final class ResumedActivityCallbacks extends ActivityCallbacksAdapter {
	final BinaryFunction<Activity, Application.ActivityLifecycleCallbacks, UnitValue> onResumed;

	ResumedActivityCallbacks(BinaryFunction<? super Activity, ? super Application.ActivityLifecycleCallbacks, UnitValue> binaryFunction) {
		this.onResumed = (BinaryFunction<Activity, Application.ActivityLifecycleCallbacks, UnitValue>) binaryFunction;
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		Preconditions.checkNotNullParameter(activity, "activity");
		if (!(activity instanceof PHSplashActivity) && !(activity instanceof StartLikeProActivity)) {
			// The intro check compares this exact runtime class with areEqual, rather than using
			// instanceof as the two checks above do.
			Class activityClass = activity.getClass();
			com.zipoapps.premiumhelper.a_2.w.getClass();
			// The intro screen is skipped as well
			if (!Preconditions.areEqual(activityClass, com.zipoapps.premiumhelper.a_2.a_3.a().v().i().getIntroActivityClass())) {
				this.onResumed.invoke(activity, this);
				return;
			}
		}
	}
}
