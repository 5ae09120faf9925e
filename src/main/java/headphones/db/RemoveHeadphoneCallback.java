/*
 * Result callback passed for REMOVE_HP requests; onResult ignores every result.
 */
package headphones.db;

final class RemoveHeadphoneCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
