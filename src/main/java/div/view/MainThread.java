/*
 * Gives shared access to a Handler bound to the main looper, created once at class load, and
 * checks whether the calling thread is the main looper's thread.
 */
package div.view;

import android.os.Handler;
import android.os.Looper;

import runtime.Preconditions;

public final class MainThread {
   public static final int ZERO = 0;
   private static final Handler mainHandler = new Handler(Looper.getMainLooper());

   public static final Handler getMainHandler() {
      return mainHandler;
   }

   public static final boolean isMainThread() {
      boolean isMain;
      if(Preconditions.areEqual(Thread.currentThread(), Looper.getMainLooper().getThread())) {
         isMain = true;
      } else {
         isMain = false;
      }

      return isMain;
   }

   /**
    * Handler.post always queues the action, even when called on the main thread, so it never runs
    * inline.
    */
   public static final void postToMain(Runnable action) {
      mainHandler.post(action);
   }
}
