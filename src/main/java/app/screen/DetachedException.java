/*
 * Checked exception for reaching an activity whose reference was already cleared.
 */
package app.screen;

public final class DetachedException extends Exception {
    public DetachedException() {
        super("Already detached!");
    }
}
