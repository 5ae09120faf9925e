/*
 * Result callback used by PaywallShowAction: tells the controller through onFlowResult whether the
 * result is anything other than Paywall.Result.NONE, then calls showRelaunch for the same activity
 * with true.
 */
package app.premium.lifecycle;

import android.app.Activity;

import runtime.Lambda;
import runtime.Preconditions;
import functions.UnaryFunction;
import paywall.Paywall;
import core.UnitValue;

final class ResultDismissAction extends Lambda implements UnaryFunction {
	final AdsLifecycleController controller;
	final Activity activity;

	ResultDismissAction(Activity activity, AdsLifecycleController adsLifecycleController) {
		super(1);
		this.controller = adsLifecycleController;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object object) {
		Paywall.Result result = (Paywall.Result) object;
		Preconditions.checkNotNullParameter(result, "result");
		// NONE maps to false; every other result maps to true.
		AdsLifecycleController.onFlowResult(this.controller, result != Paywall.Result.NONE);
		AdsLifecycleController.showRelaunch(this.controller, this.activity, true);
		return UnitValue.INSTANCE;
	}
}
