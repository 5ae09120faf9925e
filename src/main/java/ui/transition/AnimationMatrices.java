/*
 * Applies a transformation matrix to how a view is drawn through View.setAnimationMatrix.
 */
package ui.transition;

import android.graphics.Matrix;
import android.view.View;

public final class AnimationMatrices {
   public static void setAnimationMatrix(Matrix animationMatrix, View view) {
      view.setAnimationMatrix(animationMatrix);
   }
}
