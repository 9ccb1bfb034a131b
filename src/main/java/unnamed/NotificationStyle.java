package unnamed;

import android.app.Notification;

// An expanded notification layout, made into the platform's style when the notification is built.
public abstract class NotificationStyle {
    public CharSequence summaryText;
    public boolean showSummary;

    public abstract Notification.Style toPlatform();
}
