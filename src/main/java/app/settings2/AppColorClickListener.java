/*
 * Opens a color picker dialog when the app-color preference is clicked, starting from the color
 * captured when the listener was built. The picker options go into a serializable builder, which
 * reaches the dialog through its arguments bundle under the key builder.
 */
package app.settings2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

import colorpicker.ColorPickerDialog;

final class AppColorClickListener implements Preference.OnPreferenceClickListener {
   final SettingsFragment fragment;
   /**
    * This is the TEXT_COLOR value read in onCreatePreferences, fixed for the life of this
    * listener.
    */
   final int color;

   AppColorClickListener(SettingsFragment fragment, int color) {
      this.fragment = fragment;
      this.color = color;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // A finishing host gets no dialog. Both paths return false, so the Preference keeps its
      // default click handling.
      if (this.fragment.getActivity().isFinishing()) {
         return false;
      }
      FirstScreenActivity activity = (FirstScreenActivity) this.fragment.getActivity();
      final ColorPickerDialog.ColorPickerBuilder builder = new ColorPickerDialog.ColorPickerBuilder();
      builder.withBrightness();
      builder.withPresets();
      builder.withAlpha();
      builder.withBorder();
      builder.setColor(this.color);
      final FragmentManager manager = this.fragment.getParentFragmentManager();
      final ColorPickerDialog dialog = new ColorPickerDialog();
      final Bundle arguments = new Bundle();
      arguments.putSerializable("builder", builder);
      dialog.setArguments(arguments);
      dialog.show(manager);
      return false;
   }
}
