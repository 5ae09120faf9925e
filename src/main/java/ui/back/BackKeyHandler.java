/*
 * Turns back-key presses on a view into calls to a registered callback. A press is tracked from
 * its first down event through the view's key dispatcher state, and it is reported only on an up
 * event that is still tracked and not canceled. Setting a callback, resuming, or regaining window
 * focus makes the view focusable and asks for focus, so the view can receive key events.
 */
package ui.back;

import android.view.KeyEvent;
import android.view.View;

import host.BackHost;
import runtime.Preconditions;

public final class BackKeyHandler {
   private Callback callback;
   private final View view;

   public BackKeyHandler(View ownerView) {
      Preconditions.checkParameterNotNull(ownerView, "mOwnerView");
      this.view = ownerView;
   }

   private final void updateFocus() {
      // Does nothing when no callback is set or when the window lacks focus.
      if(this.callback != null && this.view.hasWindowFocus()) {
         View owner = this.view;
         owner.setFocusable(true);
         owner.setFocusableInTouchMode(true);
         if(owner.isShown()) {
            owner.requestFocus();
         } else if(owner.hasFocus()) {
            View rootView = owner.getRootView();
            if(rootView != null) {
               rootView.requestFocus(33);
            }
         }
      }

   }

   public final boolean onKey(int keyCode, KeyEvent event) {
      Preconditions.checkParameterNotNull(event, "event");
      // Key code 4 is KEYCODE_BACK. The first, non-repeated down event is consumed and tracked so
      // the later up can be matched to it.
      if(this.callback != null && keyCode == 4) {
         if(event.getAction() == 0 && event.getRepeatCount() == 0) {
            KeyEvent.DispatcherState dispatcherState = this.view.getKeyDispatcherState();
            if(dispatcherState != null) {
               dispatcherState.startTracking(event, this);
            }

            return true;
         }

         if(event.getAction() == 1) {
            KeyEvent.DispatcherState dispatcherState = this.view.getKeyDispatcherState();
            if(dispatcherState != null) {
               dispatcherState.handleUpEvent(event);
            }

            // The callback's answer becomes the return value, so false leaves the up event
            // unconsumed.
            if(event.isTracking() && !event.isCanceled()) {
               Callback current = this.callback;
               Preconditions.checkNotNull(current);
               return current.onBackPressed();
            }
         }
      }

      return false;
   }

   public final void onResume() {
      this.updateFocus();
   }

   public final void onWindowFocusChanged(boolean hasFocus) {
      if(hasFocus) {
         this.updateFocus();
      }

   }

   public final void setCallback(BackHost.Listener listener) {
      this.callback = listener;
      this.updateFocus();
   }

   public interface Callback {
      boolean onBackPressed();
   }
}
