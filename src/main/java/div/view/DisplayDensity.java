/*
 * Converts dp and sp sizes to pixels with system display metrics read once at class load; integer
 * variants round to the nearest pixel, float variants return the raw product.
 */
package div.view;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayDensity {
   private static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

   /**
    * Example: with density 2.75, 10 dp gives 27.5, which Math.round turns into 28.
    */
   public static final int dpToPx(int dp) {
      return Math.round((float)dp * displayMetrics.density);
   }

   public static final float dpToPxFloat(float dp) {
      return displayMetrics.density * dp;
   }

   public static final int toPx(int dp) {
      return Math.round((float)dp * displayMetrics.density);
   }

   public static final int dpToPx(long dp) {
      return Math.round((float)dp * displayMetrics.density);
   }

   public static final float spToPx(float sp) {
      return displayMetrics.scaledDensity * sp;
   }
}
