package premium.offer;

import android.app.Activity;

import androidx.lifecycle.v0_2;

import com.zipoapps.premiumhelper.a_2;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import functions.Func1;
import lang.UnitValue;
import runtime.FunctionBase;
import runtime.Preconditions;

final class ShowRelaunchAction extends FunctionBase implements Func1 {
   final a_2 premium;

   ShowRelaunchAction(a_2 premium) {
      super(1);
      this.premium = premium;
   }

   @Override
   public final Object invoke(Object arg) {
      Activity activity = (Activity)arg;
      Preconditions.checkParameterNotNull(activity, "it");
      // Same guards as ShowOfferAction, but any Activity type passes.
      if(!v0_2.i(activity) && !(activity instanceof RelaunchPremiumActivity)) {
         a_2 helper = this.premium;
         // The arguments are fixed for every call.
         helper.R(activity, null, false, true);
      }

      return UnitValue.INSTANCE;
   }
}
