/*
 * Result callback passed for READ_BACKUP_DBS requests; onResult ignores every result.
 */
package headphones.db;

final class ReadBackupsCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
