/*
 * Saves the editor's working equalization when the name passes InputValidator. First it links the
 * chosen parent through the parent and child indices. In edit mode it copies the name, bars and
 * parent link into the application's current equalization. In add mode it offsets each saved level
 * by the headphone's correction profile and appends a copy to the headphone. Afterwards it
 * refreshes the preset list, returns the pager to page 1 and detaches the spinner. Nothing happens
 * when validation fails.
 */
package app.equalizer.screen;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.List;

import ui.InputValidator;

/**
 * Saves the edited or newly created equalization preset.
 */
final class SaveEqualizerListener implements View.OnClickListener {
    final FirstScreenActivity activity;
    final Equalization equalization;
    /**
     * The parent index written by ParentSpinnerListener, an index into the headphone's full
     * equalizations list.
     */
    final int[] selectedIndex;
    final Spinner spinner;

    SaveEqualizerListener(
            FirstScreenActivity activity,
            Equalization equalization,
            int[] selectedIndex,
            Spinner spinner) {
        this.activity = activity;
        this.equalization = equalization;
        this.selectedIndex = selectedIndex;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        new InputValidator(activity.getApplicationContext());
        EditText input = activity.findViewById(R.id.sEedtPresetName);

        if (InputValidator.isValid(input)) {
            equalization.name = input.getText().toString();

            // The spinner sets hasParent. With an empty list there is nothing to link, so the
            // parent fields stay unchanged.
            if (equalization.hasParent) {
                List<Equalization> equalizations = activity.currentHeadphone().equalizations;
                if (equalizations.size() > 0) {
                    Equalization parent = equalizations.get(selectedIndex[0]);
                    // A child of 0 means no child. An existing child gives up its parent link, so
                    // each parent keeps only one child.
                    if (parent.child != 0) {
                        try {
                            Equalization oldChild = equalizations.get(parent.child);
                            oldChild.hasParent = false;
                            oldChild.parent = 0;
                        } catch (IndexOutOfBoundsException ex) {
                            parent.child = 0;
                        }
                    }
                    // Index of the new child's parent.
                    equalization.parent = selectedIndex[0];
                    // Index the new preset will take once appended in add mode. In edit mode, the
                    // linking below overwrites this with the preset's real position.
                    parent.child = equalizations.size();
                }
            }

            // Edit mode writes into the application's current equalization, so existing references
            // to it see the changes.
            if (EqualizerDialogs.isEditing) {
                Equalization updated = equalization;
                if (updated != null) {
                    Context context = activity;
                    ((HeadphonesEqualizer) context.getApplicationContext()).getEqualization().name = updated.name;

                    // Bars are matched by position, so the working copy needs at least as many
                    // bars as the current preset. This holds because the editor built it from
                    // those same bars.
                    int index = 0;
                    for (EqBar bar : ((HeadphonesEqualizer) activity.getApplicationContext()).getEqualization().barList) {
                        EqBar sourceBar = updated.barList.get(index);
                        bar.eqFrequency = sourceBar.eqFrequency;
                        bar.savedLevel = sourceBar.savedLevel;
                        bar.currentLevel = sourceBar.currentLevel;
                        index++;
                    }

                    Equalization current = ((HeadphonesEqualizer) activity.getApplicationContext()).getEqualization();

                    if (updated.hasParent) {
                        if (current.hasParent) {
                            // The old parent's child link is cleared first, so moving to a new
                            // parent leaves no stale child behind.
                            current.headphone.equalizations.get(current.parent).child = 0;
                        }
                        current.hasParent = true;
                        current.parent = updated.parent;
                        // The parent's child becomes the current preset's index in the headphone's
                        // list.
                        current.headphone
                                .equalizations
                                .get(current.parent)
                                .child = current.headphone.equalizations.indexOf(current);
                    } else if (!updated.hasParent && current.hasParent) {
                        // The parent was removed in the editor, so both sides of the link are
                        // cleared.
                        current.headphone.equalizations.get(current.parent).child = 0;
                        current.hasParent = false;
                        current.parent = 0;
                    }
                }
            } else {
                // Add mode: the new preset belongs to the application's current headphone.
                Equalization edited = equalization;
                Headphone device = ((HeadphonesEqualizer) activity.getApplicationContext())
                        .getHeadphone();

                if (edited != null) {
                    edited.headphone = device;
                    Equalization correction = device.getCorrectedProfile();

                    for (int i = 0; i < edited.barList.size(); i++) {
                        EqBar bar = edited.barList.get(i);
                        // Each bar is offset against the correction profile's bar at the same
                        // index, measured from the midpoint 50. The profile needs at least as many
                        // bars as the working copy.
                        double deviation = correction.barList.get(i).currentLevel - 50.0;
                        // The share removed is 1 minus correctionStrength over 100. For example, a
                        // correction level of 60 at strength 25 gives a deviation of 10 and a
                        // factor of 0.75, so a saved level of 50 becomes 42.5.
                        bar.savedLevel -= (1.0f - EqualizerController.correctionStrength / 100.0f)
                                * deviation;

                        // Keeps savedLevel within 0..100.
                        if (bar.savedLevel >= 100.0) bar.savedLevel = 100;
                        if (bar.savedLevel <= 0.0) bar.savedLevel = 0;
                    }

                    // A copy is appended, not the working object, because the spinner and editor
                    // still hold the working object.
                    device.equalizations.add(edited.getCopy());
                }
            }

            // Refreshes the preset list and then shows it, since the editor is on another page.
            activity.equalizationAdapter.notifyDataSetChanged();
            activity.viewPager.setCurrentItem(1);

            // The spinner is detached as in CancelEqualizerListener, so leftover selection events
            // cannot change the saved preset.
            spinner.setOnItemSelectedListener(null);
            spinner.setAdapter(null);
        }
    }
}
