/*
 * A dialog fragment that shows a fixed grid of preset colours, five per row, and reads a
 * serialized ColorPickerBuilder from its arguments. A tap sends the colour to the host activity's
 * colour callback and dismisses the dialog. Every dismissal, including the cancel button, then
 * reports onColorChooserDismissed. The "builder" argument must be set before the dialog is shown.
 */
package colorpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.solleria.headphonetools.R;

import java.io.Serializable;

/**
 * Colour chooser for the app text colour. The host activity gets the choice through
 * material-dialogs' ColorChooserDialog.ColorCallback (that library's own dialog needs the support
 * library's FragmentManager, so this AndroidX dialog does its job); the dialog argument is null.
 */
public class ColorPickerDialog extends DialogFragment {
    /**
     * The current colour gets its ring only when builder.color equals one of these values exactly,
     * alpha included.
     */
    private static final int[] PRESETS = {
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFFFFFFFF};

    /** Options of the chooser; passed as the "builder" argument. */
    public static final class ColorPickerBuilder implements Serializable {
        /**
         * Each flag starts false and is set only by its with* method; color stays 0 until setColor
         * is called.
         */
        boolean brightness;
        boolean presets;
        boolean alpha;
        boolean border;
        int color;

        public ColorPickerBuilder withBrightness() {
            brightness = true;
            return this;
        }

        public ColorPickerBuilder withPresets() {
            presets = true;
            return this;
        }

        public ColorPickerBuilder withAlpha() {
            alpha = true;
            return this;
        }

        public ColorPickerBuilder withBorder() {
            border = true;
            return this;
        }

        public ColorPickerBuilder setColor(int color) {
            this.color = color;
            return this;
        }
    }

    /**
     * The fixed tag lets findFragmentByTag find a picker that is showing.
     */
    public void show(FragmentManager manager) {
        show(manager, "[COLOR_PICKER]");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when there are no arguments; a missing "builder" entry gives
        // null, which fails at the first builder.color read.
        ColorPickerBuilder builder = (ColorPickerBuilder) requireArguments().getSerializable("builder");
        float density = getResources().getDisplayMetrics().density;
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(5);
        // Sizes are dp times density, and the margin is a third of the padding in integer
        // division: at density 2.0 the padding is 24 px, each margin 8 px and each swatch 88 px.
        int pad = (int) (12 * density);
        grid.setPadding(pad, pad, pad, pad);
        for (final int color : PRESETS) {
            View swatch = new View(requireContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The current colour gets a thick ring; with the border option every swatch is outlined.
            if (color == builder.color) {
                shape.setStroke((int) (4 * density), Color.DKGRAY);
            } else if (builder.border) {
                shape.setStroke((int) density, Color.GRAY);
            }
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An activity without the callback gets no colour, but the dialog still
                    // closes.
                    if (getActivity() instanceof ColorChooserDialog.ColorCallback) {
                        ((ColorChooserDialog.ColorCallback) getActivity()).onColorSelection(null, color);
                    }
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = (int) (44 * density);
            params.height = (int) (44 * density);
            params.setMargins(pad / 3, pad / 3, pad / 3, pad / 3);
            grid.addView(swatch, params);
        }
        // The false passed to customView leaves the grid without the library's scroll wrapper.
        return new MaterialDialog.Builder(requireContext())
                .customView(grid, false)
                .negativeText(R.string.cancel)
                .build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, whether a pick, cancel or back, so the activity hears
        // about the close even after a selection.
        if (getActivity() instanceof ColorChooserDialog.ColorCallback) {
            ((ColorChooserDialog.ColorCallback) getActivity()).onColorChooserDismissed(null);
        }
    }
}
