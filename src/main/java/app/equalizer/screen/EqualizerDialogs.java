/*
 * Prepares the on-screen equalizer editor for adding a new preset or editing the current one. It
 * builds a working Equalization from the current preset's bars, or from flat 50 bars if there is
 * none, and gives it to the EqView. It fills in the name field, wires save and cancel, and fills
 * the parent-preset spinner. A one-element int array is shared by ParentSpinnerListener, which
 * writes the chosen parent's list index, and SaveEqualizerListener, which reads it on save.
 */
package app.equalizer.screen;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.views.eqview.EqView;

import java.util.Iterator;

import app.ui.list.EqualizationAdapter;

/**
 * Builds and wires the main equalization editor flow.
 */
public final class EqualizerDialogs {

    /**
     * Mode of the last call. SaveEqualizerListener reads it to decide between updating the current
     * preset and appending a new one.
     */
    static boolean isEditing;

    public static void showEqualizerDialog(final FirstScreenActivity activity, boolean editing) {
        // A one-element array, so the spinner listener and the save listener can share one mutable
        // index.
        final int[] selectedIndex = new int[1];
        int i;
        isEditing = editing;

        EqView eqView = (EqView) activity.findViewById(R.id.sSeqView);
        Button saveButton = (Button) activity.findViewById(R.id.sScbSave);
        View cancelButton = (Button) activity.findViewById(R.id.sBtnCancelEmail);
        Spinner presetSpinner = (Spinner) activity.findViewById(R.id.sSpiSelectDirectory);

        // The working copy the editor changes. Save writes it back or appends a copy, so the
        // current preset is not edited in place while the editor is open.
        Equalization defaultProfile = new Equalization();
        defaultProfile.isUserBind = true;

        // With no current preset, one bar is made per band at its centre frequency, with both
        // levels at 50, the midpoint of the 0 to 100 range that save clamps to.
        if (activity.currentEqualization() == null) {
            for (i = 0; i < AudioEffectsController.bandCount; ++i) {
                int bandIndex = (short) i;
                int frequency = AudioEffectsController.centerFrequencies[bandIndex];

                EqBar bar = new EqBar();
                bar.eqFrequency = frequency;
                bar.currentLevel = 50.0;
                bar.savedLevel = 50.0;
                defaultProfile.barList.add(bar);
            }
        } else {
            Iterator<EqBar> barIterator = activity.currentEqualization().barList.iterator();
            while (barIterator.hasNext()) {
                EqBar source = barIterator.next();
                EqBar copy = new EqBar();
                // Each bar is copied field by field. The saved level takes the current level, so
                // the editor starts from what is currently applied.
                copy.currentLevel = 0.0 + source.currentLevel;
                copy.savedLevel = copy.currentLevel;
                copy.eqFrequency = 0.0 + source.eqFrequency;
                defaultProfile.barList.add(copy);
            }
        }

        eqView.enableLiveEdit();
        eqView.setEqualization(defaultProfile, new EqualizationListener());

        EditText nameInput = (EditText) activity.findViewById(R.id.sEedtPresetName);
        CharSequence existingName = "";
        if (isEditing && activity.currentEqualization() != null) {
            existingName = activity.currentEqualization().name;
        }
        nameInput.setText(existingName);

        // Editing keeps the current name, while adding starts blank. The button label follows the
        // same mode.
        saveButton.setText(activity.getString(isEditing ? R.string.save : R.string.add));
        saveButton.setOnClickListener(
                new SaveEqualizerListener(activity, defaultProfile, selectedIndex, presetSpinner)
        );
        cancelButton.setOnClickListener(new CancelEqualizerListener(activity, presetSpinner));

        // The listeners are already attached at this point. Without a current preset, the user is
        // told to pick headphones, the pager goes back to page 1, and the spinner is left
        // unfilled.
        if (activity.currentEqualization() == null) {
            try {
                Toast.makeText(
                        activity,
                        activity.getString(R.string.select_headphones_first),
                        Toast.LENGTH_SHORT
                ).show();
            } catch (WindowManager.BadTokenException ignored) {
            }
            activity.viewPager.setCurrentItem(1);
            return;
        }

        presetSpinner.setAdapter(
                new EqualizationAdapter(
                        activity.currentHeadphone().equalizations,
                        activity,
                        EqualizationAdapter.FilterMode.DEFAULT_ONLY
                )
        );

        // Position 0 means no parent. When editing a preset that has a parent, the spinner is set
        // to the stored parent index plus one.
        if (!isEditing || !activity.currentEqualization().hasParent) {
            presetSpinner.setSelection(0);
        } else {
            presetSpinner.setSelection(activity.currentEqualization().parent + 1);
            defaultProfile.hasParent = true;
        }

        // Attached last, after the initial selection is set.
        presetSpinner.setOnItemSelectedListener(
                new ParentSpinnerListener(defaultProfile, selectedIndex, activity)
        );
    }
}
