/*
 * Opens a color chooser for the app color when its settings preference is clicked, starting from
 * the color given at construction. The fragment supplies both the host activity, which must be a
 * FirstScreenActivity for the cast, and the fragment manager the dialog goes through.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

final class AppColorClickListener implements Preference.OnPreferenceClickListener {

    AppColorClickListener(SettingsFragment fragment, int selectedColor) {
        this.fragment = fragment;
        this.selectedColor = selectedColor;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // No dialog is built while the activity is finishing, so a click during teardown does
        // nothing.
        if (!fragment.getActivity().isFinishing()) {
            com.afollestad.materialdialogs.color.a_2 builder = new com.afollestad.materialdialogs.color.a_2((FirstScreenActivity) fragment.getActivity())
                    .a()
                    .c()
                    .b()
                    .d()
                    .a(selectedColor);
            FragmentManager fragmentManager = fragment.getFragmentManager();
            ColorChooserDialog dialog = new ColorChooserDialog();
            Bundle args = new Bundle();
            // The built chooser reaches the dialog only through its arguments bundle under the key
            // "builder", so it has to stay serializable.
            args.putSerializable("builder", builder);
            dialog.setArguments(args);
            dialog.a(fragmentManager);

        }

        // Returns false in both cases, so the click is not reported as handled.
        return false;
    }

    final SettingsFragment fragment;
    final int selectedColor;
}
