/*
 * When invoked, passes the stored activity, cast to AppCompatActivity, to the show call along with
 * its resolved theme and a ResultDismissAction, whose result handling ends in showRelaunch.
 */
package app.premium.lifecycle;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import runtime.Lambda;
import functions.NullaryFunction;
import themes.ActivityThemes;
import core.UnitValue;

final class PaywallShowAction extends Lambda implements NullaryFunction {
	final Activity activity;
	final AdsLifecycleController controller;

	PaywallShowAction(Activity activity, AdsLifecycleController adsLifecycleController) {
		super(0);
		this.activity = activity;
		this.controller = adsLifecycleController;
	}

	@Override
	public final Object invoke() {
		com.zipoapps.premiumhelper.a_2.w.getClass();
		// The cast would throw ClassCastException for a non-AppCompat activity;
		// ActivityAttachHandler creates this action only for AppCompatActivity instances.
		com.zipoapps.premiumhelper.a_2.a_3.a().B().show((AppCompatActivity) this.activity, ActivityThemes.resolve(this.activity), new ResultDismissAction(this.activity, this.controller));
		return UnitValue.INSTANCE;
	}
}
