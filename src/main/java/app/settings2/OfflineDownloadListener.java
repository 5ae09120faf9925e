package app.settings2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import util.AppActions;

import com.yandex.mobile.ads.impl.sg;

import java.io.Serializable;

/**
 * One untyped target serves both callbacks. The three-long callback needs an e_2 and the
 * Serializable one a SettingsFragment. Any other type throws ClassCastException.
 */
public final class OfflineDownloadListener implements Preference.c_2, sg.a_2 {
   public final Object target;

   public OfflineDownloadListener(Object target) {
      this.target = target;
   }

   @Override
   public final void a(long first, long second, long third) {
      com.yandex.mobile.ads.exo.offline.e_2.a((com.yandex.mobile.ads.exo.offline.e_2)this.target, first, second, third);
   }

   @Override
   public final void a(Serializable value) {
      SettingsFragment fragment = (SettingsFragment)this.target;
      int flag = SettingsFragment.DEFAULT_FLAG;
      // Only true restarts the activity. False leaves everything as it is.
      if ((Boolean)value) {
         AppActions.restartActivity((AppCompatActivity)fragment.h());
      }

   }
}
