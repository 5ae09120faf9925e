/*
 * Result callback passed for UPDATE_HP requests; onResult ignores every result.
 */
package headphones.db;

final class UpdateHeadphoneCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
