/*
 * Final class whose only member is a public no-argument constructor.
 */
package app.scheduling;

public final class Helpers {
    public Helpers() {
        throw null;
    }
}
