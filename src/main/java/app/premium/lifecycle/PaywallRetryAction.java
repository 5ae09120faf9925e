/*
 * When invoked with no arguments, calls show with the stored AppCompatActivity, its resolved theme
 * and a new ResultShowAdAction. The outcome flows back to the controller through onFlowResult and
 * access$2700. These are the same steps PaywallOpenAction performs.
 */
package app.premium.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import runtime.Lambda;
import functions.NullaryFunction;
import themes.ActivityThemes;
import core.UnitValue;

final class PaywallRetryAction extends Lambda implements NullaryFunction {
	final AdsLifecycleController controller;
	final AppCompatActivity activity;

	PaywallRetryAction(AdsLifecycleController adsLifecycleController, AppCompatActivity appCompatActivity) {
		super(0);
		this.controller = adsLifecycleController;
		this.activity = appCompatActivity;
	}

	@Override
	public final Object invoke() {
		AdsLifecycleController appLifecycle = this.controller;
		AppCompatActivity appCompatActivity = this.activity;
		appLifecycle.getClass();
		com.zipoapps.premiumhelper.a_2.w.getClass();
		com.zipoapps.premiumhelper.a_2.a_3.a().B().show(appCompatActivity, ActivityThemes.resolve(appCompatActivity), new ResultShowAdAction(appLifecycle, appCompatActivity));
		return UnitValue.INSTANCE;
	}
}
