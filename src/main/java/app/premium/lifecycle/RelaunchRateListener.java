/*
 * Click listener that ignores the clicked view and calls the static RelaunchPremiumActivity.l with
 * the captured activity on every click.
 */
package app.premium.lifecycle;

import android.view.View;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

public final class RelaunchRateListener implements View.OnClickListener {
	public final RelaunchPremiumActivity activity;

	public RelaunchRateListener(RelaunchPremiumActivity relaunchPremiumActivity) {
		this.activity = relaunchPremiumActivity;
	}

	@Override
	public final void onClick(View view) {
		RelaunchPremiumActivity.l(this.activity);
	}
}
