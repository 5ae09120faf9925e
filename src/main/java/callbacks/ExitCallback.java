package callbacks;

/**
 * The action a scene runs when it is left.
 */
public interface ExitCallback extends Runnable {
}
