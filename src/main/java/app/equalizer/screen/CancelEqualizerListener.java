/*
 * Leaves the equalizer editor by switching the pager to page 1 and detaching the preset spinner's
 * listener and adapter, so no further selection events reach the editor.
 */
package app.equalizer.screen;

import android.view.View;
import android.widget.Spinner;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

/**
 * Cancels the equalizer editing flow.
 */
final class CancelEqualizerListener implements View.OnClickListener {
    final FirstScreenActivity activity;
    final Spinner spinner;

    CancelEqualizerListener(FirstScreenActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        // Detaching the listener before the adapter keeps the adapter change from triggering a
        // selection callback.
        try {
            activity.viewPager.setCurrentItem(1);
            spinner.setOnItemSelectedListener(null);
            spinner.setAdapter(null);
        } catch (NullPointerException ex) {
            // If the pager or spinner is missing, the resulting NullPointerException ends the
            // activity instead. Failures while finishing are ignored.
            try {
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception ignored) {
                // no-op
            }
        }
    }
}
