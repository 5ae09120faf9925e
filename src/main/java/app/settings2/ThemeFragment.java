/*
 * Supplies a fragment whose view is one layout resource, inflated with no parent and with no saved
 * state read.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ThemeFragment extends Fragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      return inflater.inflate(2131558512, (ViewGroup)null);
   }
}
