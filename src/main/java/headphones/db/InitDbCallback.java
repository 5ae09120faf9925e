/*
 * Result callback passed for INIT_DB requests; onResult ignores every result.
 */
package headphones.db;

final class InitDbCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
