/*
 * Deferred action that, when invoked, calls show on the object from a_3.a().B(). It passes the
 * stored AppCompatActivity, the theme from ActivityThemes.resolve, and a ResultShowAdAction bound
 * to the same controller and activity.
 */
package app.premium.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import runtime.Lambda;
import functions.NullaryFunction;
import themes.ActivityThemes;
import core.UnitValue;

final class PaywallOpenAction extends Lambda implements NullaryFunction {
	final AdsLifecycleController controller;
	final AppCompatActivity activity;

	PaywallOpenAction(AdsLifecycleController adsLifecycleController, AppCompatActivity appCompatActivity) {
		super(0);
		this.controller = adsLifecycleController;
		this.activity = appCompatActivity;
	}

	@Override
	public final Object invoke() {
		AdsLifecycleController appLifecycle = this.controller;
		AppCompatActivity appCompatActivity = this.activity;
		AdsLifecycleController.Companion companion = AdsLifecycleController.companion;
		appLifecycle.getClass();
		com.zipoapps.premiumhelper.a_2.w.getClass();
		// That result callback later tells onFlowResult whether the result differs from
		// Paywall.Result.NONE, then calls access$2700 for this activity.
		com.zipoapps.premiumhelper.a_2.a_3.a().B().show(appCompatActivity, ActivityThemes.resolve(appCompatActivity), new ResultShowAdAction(appLifecycle, appCompatActivity));
		return UnitValue.INSTANCE;
	}
}
