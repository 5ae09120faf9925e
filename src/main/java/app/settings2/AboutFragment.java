/*
 * Supplies a fragment whose whole view is one layout resource, inflated with no parent and without
 * reading saved state.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      return inflater.inflate(2131558669, (ViewGroup)null);
   }
}
