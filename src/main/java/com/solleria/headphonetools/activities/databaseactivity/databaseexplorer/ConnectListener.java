package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

/**
 * Told when a check-in ends, with the check-in state. The event goes by three names: the
 * check-in calls onLoginSuccess, which passes it on to onResult and onComplete.
 */
public interface ConnectListener {
    default void onLoginSuccess(boolean checkedIn) {
        onResult(checkedIn);
    }

    default void onResult(boolean checkedIn) {
        onComplete(checkedIn);
    }

    default void onComplete(boolean checkedIn) {
    }
}
