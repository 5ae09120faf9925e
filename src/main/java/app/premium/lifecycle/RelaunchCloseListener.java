/*
 * Click listener for RelaunchPremiumActivity: every click, whatever view it comes from,
 * null-checks the captured activity and then finishes it, closing that screen.
 */
package app.premium.lifecycle;

import android.view.View;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import runtime.Preconditions;

public final class RelaunchCloseListener implements View.OnClickListener {
	public final RelaunchPremiumActivity activity;

	public RelaunchCloseListener(RelaunchPremiumActivity relaunchPremiumActivity) {
		this.activity = relaunchPremiumActivity;
	}

	@Override
	public final void onClick(View view) {
		RelaunchPremiumActivity relaunchPremiumActivity = this.activity;
		Preconditions.checkNotNullParameter(relaunchPremiumActivity, "this$0");
		relaunchPremiumActivity.finish();
	}
}
