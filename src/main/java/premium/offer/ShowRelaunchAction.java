/*
 * Function applied to an activity that asks PremiumHelper to show an interstitial ad, unless
 * v0_2.isAdActivity reports true or the activity is a RelaunchPremiumActivity. It returns null in
 * every case.
 */
package premium.offer;

import android.app.Activity;

import androidx.lifecycle.v0_2;

import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import java.util.Objects;
import java.util.function.Function;

final class ShowRelaunchAction implements Function<Activity, Object> {
   final PremiumHelper premium;

   ShowRelaunchAction(PremiumHelper premium) {
      this.premium = premium;
   }

   @Override
   public final Object apply(Activity activity) {
      Objects.requireNonNull(activity, "it");
      if(!v0_2.isAdActivity(activity) && !(activity instanceof RelaunchPremiumActivity)) {
         PremiumHelper helper = this.premium;
         helper.showInterstitialAd(activity, null, false, true);
      }

      return null;
   }
}
