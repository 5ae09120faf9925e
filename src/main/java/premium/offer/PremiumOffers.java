/*
 * Entry points that hand an activity to ActivityHooks.runForActivity, together with an action
 * built on the shared PremiumHelper instance. showOffer passes a premium-offering action, and
 * launchOffer passes a relaunch action that shows an interstitial ad.
 */
package premium.offer;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.PremiumHelper;

import hooks.ActivityHooks;
import java.util.Objects;

public final class PremiumOffers {
   public static final void showOffer(AppCompatActivity activity) {
      Objects.requireNonNull(activity, "activity");
      ActivityHooks.runForActivity(activity, new ShowOfferAction(PremiumHelper.getInstance()));
   }

   public static final class ActivityOfferLauncher {
      public static final void launchOffer(Activity activity) {
         Objects.requireNonNull(activity, "activity");
         ActivityHooks.runForActivity(activity, new ShowRelaunchAction(PremiumHelper.getInstance()));
      }
   }
}
