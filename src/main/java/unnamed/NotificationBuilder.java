/*
 * Collects a notification's parts and builds it with the platform's Notification.Builder. Fields
 * the callers set directly on `notification` (icon, defaults, vibrate, ticker, flags) are kept.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

/**
 * Create it, set the public fields and the fields of notification, then call build. Build reads
 * every value at call time, so anything set before it counts.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /**
     * Carries icon, when, tickerText, defaults, vibrate and flags. Build copies these into the
     * platform builder and ORs these flags into the result.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public int priority;
    public int visibility;
    public int color;
    /**
     * Zero or less means no timeout, because build sets one only when the value is positive.
     */
    public long timeoutAfter;
    public PendingIntent fullScreenIntent;
    public PendingIntent contentIntent;
    public final ArrayList<PersonBuilder> people = new ArrayList<>();
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    public String group;
    public boolean groupSummary;
    public int number;
    public Bitmap largeIcon;
    public NotificationStyle style;
    public Notification.BubbleMetadata bubble;
    public String shortcutId;
    public boolean onlyAlertOnce;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // Defaults to the time of construction; callers may overwrite notification.when before
        // build.
        this.notification.when = System.currentTimeMillis();
    }

    // Texts are cut to 5120 characters, as the platform keeps no more.
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public final void setFlag(int flag, boolean on) {
        // Sets or clears the given bits. For example, flags 0x10 with setFlag(4, true) gives 0x14,
        // and setFlag(0x10, false) then leaves 0x4.
        this.notification.flags = on ? this.notification.flags | flag : this.notification.flags & ~flag;
    }

    public final void setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public final void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public final void addAction(int icon, CharSequence title, PendingIntent intent) {
        // Each action is built at once with a null icon; only the title and the intent are used.
        this.actions.add(new Notification.Action.Builder(null, title, intent).build());
    }

    public final Notification build() {
        Notification n = this.notification;
        Notification.Builder b = new Notification.Builder(this.context, this.channelId)
                .setSmallIcon(n.icon).setWhen(n.when).setContentTitle(this.contentTitle).setContentText(this.contentText)
                .setCategory(this.category).setPriority(this.priority).setVisibility(this.visibility).setColor(this.color)
                .setContentIntent(this.contentIntent).setGroup(this.group).setGroupSummary(this.groupSummary)
                .setNumber(this.number).setTicker(n.tickerText).setDefaults(n.defaults).setVibrate(n.vibrate)
                .setOnlyAlertOnce(this.onlyAlertOnce).setBubbleMetadata(this.bubble).setShortcutId(this.shortcutId);
        if (this.timeoutAfter > 0) {
            b.setTimeoutAfter(this.timeoutAfter);
        }
        if (this.fullScreenIntent != null) {
            // Bit 128 of the collected flags is passed on as setFullScreenIntent's high-priority
            // argument.
            b.setFullScreenIntent(this.fullScreenIntent, (n.flags & 128) != 0);
        }
        if (this.largeIcon != null) {
            b.setLargeIcon(Icon.createWithBitmap(this.largeIcon));
        }
        for (PersonBuilder person : this.people) {
            b.addPerson(person.toPerson());
        }
        // Actions are added in list order, so the order of the list is their order in the
        // notification.
        for (Notification.Action action : this.actions) {
            b.addAction(action);
        }
        if (this.style != null) {
            // The style is converted only here, so changes made to it before build still take
            // effect.
            b.setStyle(this.style.toPlatform());
        }
        Notification built = b.build();
        // The platform builder sets its own flags. ORing the collected flags on top keeps bits
        // such as auto-cancel or insistent, which were never passed through the builder.
        built.flags |= n.flags;
        return built;
    }
}
