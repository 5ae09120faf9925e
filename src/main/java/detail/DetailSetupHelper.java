/*
 * Attaches click handling to the detail wizard screen and, when activity.sessionActive is set,
 * fills the Infos fields from activity.headphone. Back, forward and skip use the activity itself
 * as listener; pause goes to dataController when one exists; tapping the headphone icon asks for
 * any image with request code 203, which the activity's result handling must match. The activity's
 * layout must be set before prepare, since every view is looked up by id.
 */
package detail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.Headphone;

/**
 * Wires the wizard's buttons: back, forward and skip go to the activity, pause to the recorder,
 * and the headphone picture opens the picture picker (result 203). When editing, the Infos page
 * starts with the headphone's stored details.
 */
public final class DetailSetupHelper {

    public static void prepare(final HPDetailActivity activity) {
        activity.findViewById(R.id.action_back).setOnClickListener(activity);
        activity.findViewById(R.id.action_forward).setOnClickListener(activity);
        activity.findViewById(R.id.action_skip).setOnClickListener(activity);
        activity.findViewById(R.id.hpdetail_button_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataController may not exist yet when pause is tapped, so the tap is ignored
                // then.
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
                // Without an app that can pick images the tap does nothing instead of crashing.
                try {
                    activity.startActivityForResult(intent, 203);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        });
        if (activity.sessionActive) {
            Headphone headphone = activity.headphone;
            ((EditText) activity.findViewById(R.id.et_brand)).setText(headphone.brand);
            ((EditText) activity.findViewById(R.id.et_model)).setText(headphone.model);
            ((EditText) activity.findViewById(R.id.et_impedance)).setText(headphone.impedance != 0 ? String.valueOf(headphone.impedance) : "");
            ((EditText) activity.findViewById(R.id.et_amp)).setText(headphone.amplifier);
            select((Spinner) activity.findViewById(R.id.spinner_DeviceType), headphone.type);
            select((Spinner) activity.findViewById(R.id.spinner_DeviceOuput), headphone.connection);
            if (headphone.icon != null) {
                ((ImageView) activity.findViewById(R.id.detail_device_icon)).setImageBitmap(headphone.getIconBitmap());
            }
        }
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item's toString with the stored value; a value with no match leaves
            // the selection unchanged, and with duplicates the last match wins.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
    }
}
