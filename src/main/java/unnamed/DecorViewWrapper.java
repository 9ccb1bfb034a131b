package unnamed;

import android.os.Bundle;

// Wraps a window's decor view for the bar controllers, or a push's extras for NotificationContent.
public final class DecorViewWrapper {
    public final Object target;

    public DecorViewWrapper(Object target) {
        this.target = target;
    }

    // A push carries a notification part when its extras hold gcm.n.* keys.
    public static boolean isNotification(Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }
}
