package unnamed;

import android.os.Bundle;

// The notification part of a push: gcm.n.title and gcm.n.body.
public final class NotificationContent {
    public final String title;
    public final String body;

    public NotificationContent(DecorViewWrapper wrapper) {
        Bundle extras = (Bundle) wrapper.target;
        this.title = extras.getString("gcm.n.title");
        this.body = extras.getString("gcm.n.body");
    }
}
