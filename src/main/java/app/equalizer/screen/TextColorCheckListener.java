/*
 * Recolours a compound button's text on each checked-state change. Checked uses the stored
 * TEXT_COLOR, purple when unset, and unchecked uses orange.
 */
package app.equalizer.screen;

import android.widget.CompoundButton;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class TextColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int textColor;
        if (isChecked) {
            textColor = ((HeadphonesEqualizer) button.getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", button.getContext().getResources().getColor(R.color.purple), Integer.class);
        } else {
            textColor = button.getContext().getResources().getColor(R.color.orange);
        }

        button.setTextColor(textColor);
    }

}
