/*
 * Window-insets listener for RelaunchPremiumActivity: each time insets are applied, it forwards
 * the activity, view and insets to relaunch.a_2.a, then returns the same insets object it
 * received.
 */
package app.premium.lifecycle;

import android.view.View;
import android.view.WindowInsets;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

public final class RelaunchInsetsListener implements View.OnApplyWindowInsetsListener {
	public final RelaunchPremiumActivity activity;

	public RelaunchInsetsListener(RelaunchPremiumActivity relaunchPremiumActivity) {
		this.activity = relaunchPremiumActivity;
	}

	@Override
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
		com.zipoapps.premiumhelper.ui.relaunch.a_2.a(this.activity, view, windowInsets);
		return windowInsets;
	}
}
