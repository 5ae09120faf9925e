/*
 * Result callback that tells the controller's onFlowResult whether the result is other than
 * Paywall.Result.NONE, then calls access$2700 with the stored activity, false and 2. Unlike
 * ResultDismissAction, it never calls showRelaunch.
 */
package app.premium.lifecycle;

import android.app.Activity;

import runtime.Lambda;
import runtime.Preconditions;
import functions.UnaryFunction;
import paywall.Paywall;
import core.UnitValue;

final class ResultRetryAction extends Lambda implements UnaryFunction {
	final AdsLifecycleController controller;
	final Activity activity;

	ResultRetryAction(Activity activity, AdsLifecycleController adsLifecycleController) {
		super(1);
		this.controller = adsLifecycleController;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object object) {
		Paywall.Result result = (Paywall.Result) object;
		Preconditions.checkNotNullParameter(result, "result");
		AdsLifecycleController.onFlowResult(this.controller, result != Paywall.Result.NONE);
		AdsLifecycleController.access$2700(this.controller, this.activity, false, 2);
		return UnitValue.INSTANCE;
	}
}
