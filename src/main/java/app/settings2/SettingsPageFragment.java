/*
 * Supplies a fragment whose view is one layout resource inflated with no parent. Its
 * onAttach(Activity) override only calls the superclass, so attachment behaves as in Fragment.
 */
package app.settings2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SettingsPageFragment extends Fragment {
   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      return inflater.inflate(2131558505, (ViewGroup)null);
   }
}
