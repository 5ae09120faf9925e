package app.headphone.detail;

import android.view.WindowManager;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;

import checks.PermissionHelper;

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
        // Same as a grant reported to onRequestPermissionsResult with request code 44: arms the
        // record button and probes the visualizer.
        DetailViews.onRecordPermissionResult(44, new int[]{PackageManager.PERMISSION_GRANTED}, activity);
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
