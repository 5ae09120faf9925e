package premium.offer;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.v0_2;

import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import java.util.Objects;
import java.util.function.Function;

final class ShowOfferAction implements Function<Activity, Object> {
   final PremiumHelper premium;
   final int requestCode;

   ShowOfferAction(PremiumHelper premium) {
      this.premium = premium;
      // Every instance uses request code 1000.
      this.requestCode = 1000;
   }

   @Override
   public final Object apply(Activity activity) {
      Objects.requireNonNull(activity, "it");
      // Skipped when v0_2.isAdActivity(activity) is true and for RelaunchPremiumActivity. Non-AppCompat
      // activities are also skipped, because showPremiumOffering needs an AppCompatActivity.
      if(!v0_2.isAdActivity(activity) && !(activity instanceof RelaunchPremiumActivity) && activity instanceof AppCompatActivity) {
         PremiumHelper helper = this.premium;
         helper.showPremiumOffering((AppCompatActivity)activity, -1, this.requestCode, null);
      }

      // Always returns null, whether or not anything was shown.
      return null;
   }
}
