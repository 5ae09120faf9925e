package app.equalizer.screen;

import android.view.View;
import android.widget.ToggleButton;

import app.music.DeviceUtils;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Both b and c turn the toggle off and orange when there is no network, otherwise colour it with
 * TEXT_COLOR (purple when unset), and then update auto genre. Only b clears the first-time flag.
 * After c, the next tap shows the dialog again. a does nothing.
 */
final class AutoGenreDialogCallback extends s1.g_2.c_2 {
    final View view;

    AutoGenreDialogCallback(View toggleView) {
        this.view = toggleView;
    }

    @Override
    public final void a(s1.g_2 dialog) {
    }

    @Override
    public final void b(s1.g_2 dialog) {
        int textColor;
        if (!DeviceUtils.isNetworkConnected(dialog.getContext())) {
            ((ToggleButton) this.view).setChecked(false);
            textColor = this.view.getContext().getResources().getColor(R.color.orange);
        } else {
            textColor = ((HeadphonesEqualizer) this.view.getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", this.view.getContext().getResources().getColor(R.color.purple), Integer.class);
        }

        ((ToggleButton) this.view).setTextColor(textColor);
        EqualizerController.getInstance(dialog.getContext()).updateAutoGenre();
        ((HeadphonesEqualizer) this.view.getContext().getApplicationContext()).getProvider().put(Boolean.FALSE, "is first time autogenre");
    }

    @Override
    public final void c(s1.g_2 dialog) {
        int textColor;
        if (!DeviceUtils.isNetworkConnected(dialog.getContext())) {
            ((ToggleButton) this.view).setChecked(false);
            textColor = this.view.getContext().getResources().getColor(R.color.orange);
        } else {
            textColor = ((HeadphonesEqualizer) this.view.getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", this.view.getContext().getResources().getColor(R.color.purple), Integer.class);
        }

        ((ToggleButton) this.view).setTextColor(textColor);
        EqualizerController.getInstance(dialog.getContext()).updateAutoGenre();
    }
}
