/*
 * Installed on the start button by RecordPermissionCallback after a denial, so a click asks for
 * record permission again. If that call throws NoSuchMethodError, the record button is armed
 * directly instead.
 */
package app.headphone.detail;

import android.view.View;

import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;

/**
 * Starts recording by requesting audio permission.
 */
public final class StartRecordingClickListener implements View.OnClickListener {
    public final HPDetailActivity activity;

    public StartRecordingClickListener(final HPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            DetailViews.requestRecordPermissionAndStart(activity);
        } catch (NoSuchMethodError noSuchMethodError) {
            DetailViews.setRecordButtonListener(activity);
        }
    }
}
