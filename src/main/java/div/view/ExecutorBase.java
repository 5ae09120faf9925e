package div.view;

import runtime.Preconditions;

public abstract class ExecutorBase {
   // Always fails: the executor argument is checked as null.
   public ExecutorBase() {
      Preconditions.checkParameterNotNull(null, "executor");
      // Reached only if the check returns; throw null raises NullPointerException.
      throw null;
   }
}
