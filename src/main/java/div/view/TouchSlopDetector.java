/*
 * Follows a touch gesture on a view and flags a horizontal drag once the finger has moved at least
 * the touch slop sideways and further sideways than vertically. Down records the start point and
 * move checks the distances. Up or cancel clear the flag. Starting a drag calls k0_2.B0, up or
 * cancel call k0_2.C0, and requestDisallow calls k0_2.e only while dragging. reset() clears the
 * flag with no call.
 */
package div.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.k0_2;
import androidx.viewpager.widget.ViewPager;

public final class TouchSlopDetector {
   private boolean dragging;
   private float downX;
   private float downY;
   private final View view;
   private final float touchSlop;

   public TouchSlopDetector(View view) {
      // The slop comes from the view's ViewConfiguration, already scaled for the screen.
      this(view, ViewConfiguration.get(view.getContext()).getScaledTouchSlop());
   }

   TouchSlopDetector(View view, float touchSlop) {
      this.view = view;
      k0_2.s0(view);
      this.touchSlop = touchSlop;
   }

   public TouchSlopDetector(ViewPager pager) {
      this(pager, ViewConfiguration.get(pager.getContext()).getScaledTouchSlop());
   }

   public final void onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      // Action codes 0 to 3 are down, up, move and cancel; any other action value returns at once.
      if(action != 0) {
         if(action != 1) {
            if(action != 2) {
               if(action != 3) {
                  return;
               }
            } else {
               float deltaX = Math.abs(event.getX() - this.downX);
               float deltaY = Math.abs(event.getY() - this.downY);
               // Example: with slop 16, dx 20 and dy 5 start a drag, while dx 20 and dy 25 do not,
               // since vertical motion is larger. Once dragging, later moves change nothing.
               if(!this.dragging && deltaX >= this.touchSlop && deltaX > deltaY) {
                  this.dragging = true;
                  k0_2.B0(this.view);
               }

               return;
            }
         }

         // Reached for both up and cancel, and C0 is called even if no drag started.
         this.dragging = false;
         k0_2.C0(this.view);
      } else {
         this.downX = event.getX();
         this.downY = event.getY();
      }

   }

   public final void requestDisallow(boolean disallow) {
      if(this.dragging && disallow) {
         k0_2.e(this.view);
      }

   }

   public final void reset() {
      this.dragging = false;
   }
}
