/*
 * Concrete TaskRuntimeException that only wraps a cause exception.
 */
package app.tasks;

public final class TaskWrapperException extends TaskRuntimeException {
  public TaskWrapperException(Exception cause) {
    super(cause);
  }
}
