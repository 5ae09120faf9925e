/*
 * Result callback passed for UPDATE_DB requests; onResult ignores every result.
 */
package headphones.db;

final class UpdateDbCallback
implements HeadphoneDbManager.ResultCallback {
    @Override
    public final void onResult(HeadphoneDbManager.Result result) {
    }
}
