/*
 * Result callback passed for EXPORT_DB requests; onResult ignores every result.
 */
package headphones.db;

final class ExportDbCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
