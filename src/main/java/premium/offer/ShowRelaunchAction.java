package premium.offer;

import android.app.Activity;


import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.util.AdActivities;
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
      // Same guards as ShowOfferAction, but any Activity type passes.
      if(!AdActivities.isAdActivity(activity) && !(activity instanceof RelaunchPremiumActivity)) {
         PremiumHelper helper = this.premium;
         // The arguments are fixed for every call.
         helper.showInterstitialAd(activity, null, false, true);
      }

      return null;
   }
}
