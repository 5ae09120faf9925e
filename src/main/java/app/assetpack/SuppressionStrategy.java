package app.assetpack;

/**
 * Strategy for recording suppressed throwables.
 */
abstract class SuppressionStrategy {

    /**
     * Adds a suppressed throwable to the given exception.
     */
    public abstract void addSuppressed(Throwable parent, Throwable suppressed);
}
