package premium.offer;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.v0_2;

import com.zipoapps.premiumhelper.a_2;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import functions.Func1;
import lang.UnitValue;
import runtime.FunctionBase;
import runtime.Preconditions;

final class ShowOfferAction extends FunctionBase implements Func1 {
   final a_2 premium;
   final int requestCode;

   ShowOfferAction(a_2 premium) {
      super(1);
      this.premium = premium;
      // Every instance uses request code 1000.
      this.requestCode = 1000;
   }

   @Override
   public final Object invoke(Object arg) {
      Activity activity = (Activity)arg;
      Preconditions.checkParameterNotNull(activity, "it");
      // Skipped when v0_2.i(activity) is true and for RelaunchPremiumActivity. Non-AppCompat
      // activities are also skipped, because O needs an AppCompatActivity.
      if(!v0_2.i(activity) && !(activity instanceof RelaunchPremiumActivity) && activity instanceof AppCompatActivity) {
         a_2 helper = this.premium;
         helper.O((AppCompatActivity)activity, -1, this.requestCode, null);
      }

      // Always returns the unit value, whether or not anything was shown.
      return UnitValue.INSTANCE;
   }
}
