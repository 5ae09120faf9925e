package detail;

import android.content.Intent;
import android.view.View;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;

/**
 * Wires the wizard's buttons: back, forward and skip go to the activity, pause to the recorder,
 * and the headphone picture opens the picture picker (result 203).
 */
public final class DetailSetupHelper {

    public static void prepare(final HPDetailActivity activity) {
        activity.findViewById(R.id.action_back).setOnClickListener(activity);
        activity.findViewById(R.id.action_forward).setOnClickListener(activity);
        activity.findViewById(R.id.action_skip).setOnClickListener(activity);
        activity.findViewById(R.id.hpdetail_button_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.dataController != null) {
                    activity.dataController.pause();
                }
            }
        });
        activity.findViewById(R.id.detail_device_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    activity.startActivityForResult(intent, 203);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        });
    }
}
