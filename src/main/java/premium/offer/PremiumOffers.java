package premium.offer;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.exoplayer2.a.d1_2;
import com.zipoapps.premiumhelper.a_2;

import hooks.ActivityHooks;
import runtime.Preconditions;

public final class PremiumOffers {
   public static final OfferHelper getOfferHelper() {
      return d1_2.c(a_2.w);
   }

   /**
    * Hands the activity to ActivityHooks with ShowOfferAction, which skips unsuitable activities
    * itself.
    */
   public static final void showOffer(AppCompatActivity activity) {
      Preconditions.checkParameterNotNull(activity, "activity");
      // The getClass() call dereferences a_2.w, so a null w fails here.
      a_2.w.getClass();
      ActivityHooks.runForActivity(activity, new ShowOfferAction(a_2.a_3.a()));
   }

   public static final class ActivityOfferLauncher {
      /**
       * Same flow with ShowRelaunchAction, which accepts any Activity.
       */
      public static final void launchOffer(Activity activity) {
         Preconditions.checkParameterNotNull(activity, "activity");
         a_2.w.getClass();
         ActivityHooks.runForActivity(activity, new ShowRelaunchAction(a_2.a_3.a()));
      }
   }
}
