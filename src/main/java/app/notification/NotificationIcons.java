/*
 * Sets the given Icon as the large icon a big-picture notification style shows when expanded.
 */
package app.notification;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class NotificationIcons {
    public static void setLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
