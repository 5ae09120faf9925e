/*
 * Result callback passed for IMPORT_DB requests; onResult ignores every result.
 */
package headphones.db;

final class ImportDbCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
