/*
 * Result callback passed for ADD_HP requests; onResult ignores every result.
 */
package headphones.db;

final class AddHeadphoneCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
