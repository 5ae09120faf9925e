/*
 * Adapts initActivity to a one-argument callback: the given AppCompatActivity is null-checked and
 * forwarded to the controller. FirstResumeCallbacks supplies it to BillingHelper.whenAppCompat for
 * this purpose.
 */
package app.premium.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import runtime.Lambda;
import runtime.Preconditions;
import functions.UnaryFunction;
import core.UnitValue;

final class AppCompatInitAction extends Lambda implements UnaryFunction {
	final AdsLifecycleController controller;

	AppCompatInitAction(AdsLifecycleController adsLifecycleController) {
		super(1);
		this.controller = adsLifecycleController;
	}

	@Override
	public final Object invoke(Object object) {
		AppCompatActivity appCompatActivity = (AppCompatActivity) object;
		Preconditions.checkNotNullParameter(appCompatActivity, "it");
		AdsLifecycleController.initActivity(this.controller, appCompatActivity);
		return UnitValue.INSTANCE;
	}
}
