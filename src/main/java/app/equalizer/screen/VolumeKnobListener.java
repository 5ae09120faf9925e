/*
 * Links the volume knob to the music stream. Each whole-number change sets STREAM_MUSIC and shows
 * a "current/max" label, and releasing the knob puts back "Volume". Disabling the knob sets the
 * volume to 0 and enabling it sets 1. All volume calls pass flags 0, so AudioManager shows no
 * volume UI for them.
 */
package app.equalizer.screen;

import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.views.KnobView;
import com.solleria.sharedlib.views.LedFontTextView;

final class VolumeKnobListener implements KnobView.KnobListener {
    final AudioManager audioManager;
    final LedFontTextView volumeText;
    final int maxVolume;
    final FirstScreenActivity activity;
    /**
     * Starts at 0 and holds the last value actually applied. Repeats within one whole step make no
     * AudioManager call, and a first change to 0 is skipped.
     */
    int lastVolume;

    VolumeKnobListener(AudioManager manager, LedFontTextView text, int max, FirstScreenActivity screen) {
        this.audioManager = manager;
        this.volumeText = text;
        this.maxVolume = max;
        this.activity = screen;
    }

    @Override
    public final void onKnobReleased(Context context, float value) {
        this.volumeText.setText("Volume");
    }

    @Override
    public final void onKnobDisabled(Context context) {
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    @Override
    public final void onKnobChanged(Context context, float value) {
        // The float is truncated, so 7.2 and 7.9 both give 7, and moving between them changes
        // nothing.
        int newVolume = (int) value;
        if (this.lastVolume != newVolume) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                StringBuilder label = new StringBuilder();
                volumeText.setText(label.append(newVolume).append("/").append(this.maxVolume).toString());
                lastVolume = newVolume;
            } catch (SecurityException ignored) {
                FirstScreenControls.refreshVolumeKnob(this.activity);
                try {
                    Toast.makeText(context, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored2) {
                }
            }
        }

    }

    @Override
    public final void onKnobEnabled(Context context) {
        // 1 is the lowest non-zero level, just above the 0 that onKnobDisabled sets.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
    }

}
