/*
 * Looks up the NotificationManager system service once, at construction, and keeps it in one
 * field.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }
}
