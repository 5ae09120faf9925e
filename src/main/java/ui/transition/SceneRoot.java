/*
 * Represents a scene shown in a container. enter replaces the container's children with the given
 * view, if there is one, and tags the container with this scene under the transition library's
 * current-scene id. exit runs the stored action only while that tag still points to this scene, so
 * exiting a scene that another has replaced does nothing.
 */
package ui.transition;

import android.view.View;
import android.view.ViewGroup;

import callbacks.ExitCallback;

public final class SceneRoot {
   private ViewGroup container;
   private View child;
   private Runnable exitAction;

   public SceneRoot(ViewGroup container, View child) {
      this.container = container;
      this.child = child;
   }

   public final void enter() {
      if (this.child != null) {
         this.container.removeAllViews();
         this.container.addView(this.child);
      }

      this.container.setTag(androidx.transition.R.id.transition_current_scene, this);
   }

   public final void exit() {
      if (this.container.getTag(androidx.transition.R.id.transition_current_scene) == this) {
         Runnable action = this.exitAction;
         if (action != null) {
            action.run();
         }
      }

   }

   public final ViewGroup getContainer() {
      return this.container;
   }

   /**
    * The callback is stored in a Runnable field, so ExitCallback must be a Runnable.
    */
   public final void setExitAction(ExitCallback exitAction) {
      this.exitAction = exitAction;
   }
}
