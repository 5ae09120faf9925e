package app.equalizer.screen;

import android.view.View;
import android.widget.ToggleButton;

import app.music.DeviceUtils;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Both onPositive and onNeutral turn the toggle off and orange when there is no network, otherwise colour it with
 * TEXT_COLOR (purple when unset), and then update auto genre. Only onPositive (dismiss) clears the first-time
 * flag. After onNeutral (support), the next tap shows the dialog again. onAny does nothing.
 */
final class AutoGenreDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final View view;

    AutoGenreDialogCallback(View toggleView) {
        this.view = toggleView;
    }

    @Override
    public final void onAny(com.afollestad.materialdialogs.MaterialDialog dialog) {
    }

    @Override
    public final void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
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
    public final void onNeutral(com.afollestad.materialdialogs.MaterialDialog dialog) {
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
