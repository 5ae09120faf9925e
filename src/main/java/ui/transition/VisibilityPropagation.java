/*
 * Records each view's visibility and on-screen center into transition values so that propagation
 * subclasses can compute start delays from position. captureValues stores both under the keys
 * returned by getPropagationProperties. The static getters read the center back and return -1 when
 * the values or the center are missing.
 */
package ui.transition;

import android.view.View;

import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {
   /**
    * These are the keys the transition framework compares, and they must match the keys written in
    * captureValues.
    */
   private static final String[] propagationKeys = new String[]{"android:visibilityPropagation:visibility", "android:visibilityPropagation:center"};

   public static int getCenterX(TransitionValues transitionValues) {
      int result = -1;
      if (transitionValues != null) {
         int[] center = (int[])transitionValues.values.get("android:visibilityPropagation:center");
         if (center != null) {
            result = center[0];
         }
      }

      return result;
   }

   public static int getCenterY(TransitionValues transitionValues) {
      int result = -1;
      if (transitionValues != null) {
         int[] center = (int[])transitionValues.values.get("android:visibilityPropagation:center");
         if (center != null) {
            result = center[1];
         }
      }

      return result;
   }

   @Override
   public final void captureValues(TransitionValues transitionValues) {
      View view = transitionValues.view;
      // Prefers a visibility already captured under the Visibility transition's key, and falls
      // back to the view's current visibility.
      Integer visibility = (Integer)transitionValues.values.get("android:visibility:visibility");
      if (visibility == null) {
         visibility = view.getVisibility();
      }

      transitionValues.values.put("android:visibilityPropagation:visibility", visibility);
      // The center is the screen location plus the rounded translation plus half the size; for
      // example, location (100, 200), translation (0.6, 0) and size 50×30 give (101+25, 200+15) =
      // (126, 215).
      int[] center = new int[2];
      view.getLocationOnScreen(center);
      int position = center[0] + Math.round(view.getTranslationX());
      center[0] = position;
      position += view.getWidth() / 2;
      center[0] = position;
      position = center[1] + Math.round(view.getTranslationY());
      center[1] = position;
      position += view.getHeight() / 2;
      center[1] = position;
      transitionValues.values.put("android:visibilityPropagation:center", center);
   }

   @Override
   public final String[] getPropagationProperties() {
      return propagationKeys;
   }
}
