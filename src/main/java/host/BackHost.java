package host;

import ui.back.BackKeyHandler;

/**
 * Host side of the back-key handling: its listener is the handler's callback.
 */
public final class BackHost {
   private BackHost() {
   }

   public interface Listener extends BackKeyHandler.Callback {
   }
}
