/*
 * Abstract unchecked base for task errors, built from a message or wrapping a cause.
 */
package app.tasks;

public abstract class TaskRuntimeException extends RuntimeException {

  public TaskRuntimeException(String message) {
    super(message);
  }

  public TaskRuntimeException(Exception cause) {
    super(cause);
  }
}
