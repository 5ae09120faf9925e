/*
 * Callback object for an INTERSTITIAL placement fixed to "relaunch". p and s pass that format and
 * placement to j and l on d1_2.c(...). q and r both run the supplied onAction. s first calls
 * onRelaunchClose on the controller.
 */
package app.premium.lifecycle;

import ads.AdError;
import ads.AdManager;

import com.applovin.exoplayer2.a.d1_2;

import functions.NullaryFunction;
import core.UnitValue;

public final class RelaunchFragmentCallbacks extends androidx.fragment.app.s_2 {
	final NullaryFunction<UnitValue> onAction;
	final String placement;
	final AdsLifecycleController controller;

	RelaunchFragmentCallbacks(NullaryFunction nullaryFunction, AdsLifecycleController adsLifecycleController) {
		this.onAction = nullaryFunction;
		this.placement = "relaunch";
		this.controller = adsLifecycleController;
	}

	@Override
	public final void p() {
		d1_2.c(com.zipoapps.premiumhelper.a_2.w).j(AdManager.Format.INTERSTITIAL, this.placement);
	}

	@Override
	public final void q() {
		this.onAction.invoke();
	}

	@Override
	public final void r(AdError adError) {
		// The AdError is never inspected; this runs onAction exactly as q does.
		this.onAction.invoke();
	}

	@Override
	public final void s() {
		AdsLifecycleController.onRelaunchClose(this.controller);
		d1_2.c(com.zipoapps.premiumhelper.a_2.w).l(AdManager.Format.INTERSTITIAL, this.placement);
	}
}
