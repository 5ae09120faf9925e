// Stand-in for the PremiumHelper SDK's permission requester (ZipoApps,
// com.zipoapps.permissions.MultiplePermissionsRequester), not available. It does the real work through
// the AndroidX activity-result API: construct it in onCreate, then request() asks the system for the
// permissions and reports to the callbacks set with onGranted/onDenied.
package com.zipoapps.permissions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Map;

public class MultiplePermissionsRequester {
    private final AppCompatActivity activity;
    private final String[] permissions;
    private final ActivityResultLauncher<String[]> launcher;
    private Runnable onGranted;
    private Runnable onDenied;

    public MultiplePermissionsRequester(AppCompatActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onResult(result));
    }

    public MultiplePermissionsRequester onGranted(Runnable action) {
        onGranted = action;
        return this;
    }

    public MultiplePermissionsRequester onDenied(Runnable action) {
        onDenied = action;
        return this;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void request() {
        if (hasPermissions()) {
            if (onGranted != null) onGranted.run();
        } else {
            launcher.launch(permissions);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        boolean granted = !result.isEmpty();
        for (Boolean value : result.values()) granted &= Boolean.TRUE.equals(value);
        Runnable action = granted ? onGranted : onDenied;
        if (action != null) action.run();
    }
}
