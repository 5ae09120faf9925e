package app.headphone.detail;

import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;

import permissions.PermissionHelper;

/**
 * On a grant the record button is armed. On a denial a warning is shown and
 * StartRecordingClickListener is put on the start button, so the next tap asks again.
 */
final class RecordPermissionCallback implements PermissionHelper.PermissionCallback {
    final HPDetailActivity activity;

    RecordPermissionCallback(HPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        DetailViews.setRecordButtonListener(activity);
    }

    @Override
    public void onDenied() {
        try {
            Toast.makeText(activity, R.string.hpdetail_request_audio_warning, Toast.LENGTH_LONG)
                    .show();
        } catch (WindowManager.BadTokenException badToken) {
            // Toast can't be shown because the activity is gone.
        }
        Button record = (Button) activity.findViewById(R.id.hpdetail_button_start);
        record.setOnClickListener(new StartRecordingClickListener(activity));
    }
}
