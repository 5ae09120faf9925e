/*
 * Records which preset the edited equalization will take as its parent. Spinner position 0 clears
 * the parent. Any other position is mapped to the index of that preset in the headphone's full
 * equalization list, and the index is written into the shared one-element array that
 * SaveEqualizerListener reads.
 */
package app.equalizer.screen;

import android.view.View;
import android.widget.AdapterView;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;

import app.ui.list.EqualizationAdapter;

/**
 * Keeps track of the selected parent preset for the current equalization.
 */
final class ParentSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Equalization equalization;
    /**
     * Shared with SaveEqualizerListener. Slot 0 holds an index into the headphone's full
     * equalizations list, not a spinner position.
     */
    final int[] selectedIndex;
    final FirstScreenActivity activity;

    ParentSpinnerListener(Equalization equalization, int[] selectedIndex, FirstScreenActivity activity) {
        this.equalization = equalization;
        this.selectedIndex = selectedIndex;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the no-parent entry, so the index is reset to 0 and hasParent is cleared.
        if (position == 0) {
            equalization.hasParent = false;
            selectedIndex[0] = 0;
            return;
        }

        // A new adapter with the same DEFAULT_ONLY filter as the spinner's is built, so
        // visibleItems lines up with spinner positions.
        Equalization selected = new EqualizationAdapter(
                activity.currentHeadphone().equalizations,
                activity,
                EqualizationAdapter.FilterMode.DEFAULT_ONLY
        ).visibleItems.get(position);

        // Converts the filtered position into the preset's index in the unfiltered list. This is
        // the form that save and the parent and child fields use.
        selectedIndex[0] = activity.currentHeadphone().equalizations.indexOf(selected);
        equalization.hasParent = true;
    }

    /**
     * Losing the selection is treated like choosing position 0.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectedIndex[0] = 0;
        equalization.hasParent = false;
    }
}
