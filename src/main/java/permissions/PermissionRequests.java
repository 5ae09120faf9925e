package permissions;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zipoapps.premiumhelper.PremiumHelper;

/** Permission and system-screen requests of the settings page. */
public final class PermissionRequests {
    /** Coming back from the system screen is not a new app start. */
    public static void beforeExternalActivity() {
        PremiumHelper.getInstance().ignoreNextAppStart();
    }

    /** From API 33 the notification needs POST_NOTIFICATIONS; asks for it when not granted. */
    public static void requestNotificationPermission(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        }
    }
}
