/*
 * Result callback that first calls X() on the object from a_3.a(). It then tells onFlowResult
 * whether the result differs from Paywall.Result.NONE, and ends with access$2700 for the stored
 * activity with false and 2.
 */
package app.premium.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import runtime.Lambda;
import runtime.Preconditions;
import functions.UnaryFunction;
import paywall.Paywall;
import core.UnitValue;

final class ResultRateAction extends Lambda implements UnaryFunction {
	final AdsLifecycleController controller;
	final AppCompatActivity activity;

	ResultRateAction(AdsLifecycleController adsLifecycleController, AppCompatActivity appCompatActivity) {
		super(1);
		this.controller = adsLifecycleController;
		this.activity = appCompatActivity;
	}

	@Override
	public final Object invoke(Object object) {
		Paywall.Result result = (Paywall.Result) object;
		Preconditions.checkNotNullParameter(result, "result");
		com.zipoapps.premiumhelper.a_2.w.getClass();
		// This runs before the result is reported, and it runs for every result, NONE included.
		com.zipoapps.premiumhelper.a_2.a_3.a().X();
		AdsLifecycleController.onFlowResult(this.controller, result != Paywall.Result.NONE);
		AdsLifecycleController.access$2700(this.controller, this.activity, false, 2);
		return UnitValue.INSTANCE;
	}
}
