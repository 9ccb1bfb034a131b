package unnamed;

import android.app.Notification;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyle extends NotificationStyle {
    public IconCompat bigPicture;
    public CharSequence bigTitle;

    @Override
    public final Notification.Style toPlatform() {
        return new Notification.BigPictureStyle().bigPicture(this.bigPicture.toIcon()).setBigContentTitle(this.bigTitle)
                .setSummaryText(this.showSummary ? this.summaryText : null);
    }
}
