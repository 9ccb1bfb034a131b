package unnamed;

import android.app.Notification;

// Kind 0 a long text, kind 1 a group's summary line.
public final class BigTextStyle extends NotificationStyle {
    public final byte kind;
    public CharSequence bigText;

    public BigTextStyle(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Notification.Style toPlatform() {
        if (this.kind == 1) {
            return new Notification.InboxStyle().setSummaryText(this.showSummary ? this.summaryText : null);
        }
        return new Notification.BigTextStyle().bigText(this.bigText).setSummaryText(this.showSummary ? this.summaryText : null);
    }
}
