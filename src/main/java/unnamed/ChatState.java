/*
 * Chat state shared by the push handler, the bridge, the bubble and the message actions: the
 * conversation open on screen, fetched avatars, each conversation's messages (kept for the process,
 * as the notification shows them) and the posting of a conversation's notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.zenroto.app.BubbleActivity;
import com.zenroto.app.MainActivity;
import com.zenroto.app.MessageActionReceiver;
import com.zenroto.app.R;
import com.zenroto.app.ZenroToMessagingService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatState {
    /**
     * Volatile, so a write made on one thread is seen by reads on the others; it starts as the
     * empty string.
     */
    public static volatile String activeConversationId = "";
    public static volatile String lastUrl = "";
    /**
     * Concurrent maps, because push handling, broadcast receivers and the UI can reach this shared
     * state from different threads.
     */
    public static final Map<String, Bitmap> avatarCache = new ConcurrentHashMap<>();
    /**
     * Both maps are keyed by conversation id and overwritten on each post; clearNotifications
     * removes the style but keeps the title.
     */
    public static final Map<String, MessagingStyle> styles = new ConcurrentHashMap<>();
    public static final Map<String, String> titles = new ConcurrentHashMap<>();

    /**
     * Uri.encode escapes the id so that characters such as & or = cannot break the query; for
     * example, an id of "a b" becomes "a%20b".
     */
    public static String conversationUrl(String conversationId) {
        return "https://chat.brightpath.example/?conversation=" + Uri.encode(conversationId);
    }

    /**
     * The String hash of "chat:" plus the id gives a fixed int per conversation, used both to
     * notify and to cancel, and as the base for request codes id+1, id+2 and id+3.
     */
    public static int notificationId(String conversationId) {
        return ("chat:" + conversationId).hashCode();
    }

    /**
     * Opening a chat in the app removes its notification and its stored history.
     */
    public static void onChatOpened(MainActivity activity, String conversationId) {
        clearNotifications(activity, conversationId);
    }

    public static void clearNotifications(Context context, String conversationId) {
        // The style is removed before cancelling, so loadStyle returns null for this conversation
        // until the next post.
        styles.remove(conversationId);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(notificationId(conversationId));
        }
    }

    /**
     * Returns the style kept by the last post, or null if none was posted or it has been cleared.
     */
    public static MessagingStyle loadStyle(Context context, String conversationId) {
        return styles.get(conversationId);
    }

    // Posts (or replaces) the conversation's notification with reply, mark-read and bubble, and keeps its style.
    public static void postConversationNotification(Context context, String conversationId, String title, PersonBuilder sender, MessagingStyle style, String apiBase, boolean alert) {
        // The style is stored first, so later pushes can append to it through loadStyle even when
        // no manager is there to notify.
        styles.put(conversationId, style);
        titles.put(conversationId, title);
        int id = notificationId(conversationId);
        NotificationBuilder builder = new NotificationBuilder(context, ZenroToMessagingService.MESSAGES_CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_notification;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        // Messages are added oldest first, so the last one is the newest and becomes the collapsed
        // text; an empty style leaves the text null.
        MessagingStyleMessage last = style.messages.isEmpty() ? null : style.messages.get(style.messages.size() - 1);
        builder.contentText = last == null ? null : NotificationBuilder.limitLength(last.text);
        builder.category = "msg";
        builder.priority = Notification.PRIORITY_HIGH;
        builder.visibility = Notification.VISIBILITY_PRIVATE;
        builder.color = context.getColor(R.color.brand_blue);
        // When alert is false, onlyAlertOnce makes a replacing update silent if the notification
        // is already showing.
        builder.onlyAlertOnce = !alert;
        // Ties the notification to the shortcut with the conversation's id, which the platform
        // uses for conversation and bubble features.
        builder.shortcutId = conversationId;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.people.add(sender);
        builder.setStyle(style);
        // A per-conversation action keeps each open intent distinct, so FLAG_UPDATE_CURRENT cannot
        // overwrite another conversation's extras; SINGLE_TOP and CLEAR_TOP reuse a running
        // MainActivity.
        Intent open = new Intent(context, MainActivity.class).setAction("OPEN_CHAT_" + conversationId)
                .putExtra("notification_url", conversationUrl(conversationId)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Reply and mark-read both go to the same receiver with the conversation id and API base
        // as extras, and request codes id+1 and id+2 keep the two pending intents apart.
        Intent reply = new Intent(context, MessageActionReceiver.class).setAction("com.zenroto.app.MESSAGE_REPLY")
                .putExtra("conversation_public_id", conversationId).putExtra("api_base", apiBase);
        // Mutable, so the system can add the typed reply.
        PendingIntent replyIntent = PendingIntent.getBroadcast(context, id + 1, reply, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        builder.actions.add(new Notification.Action.Builder(null, "উত্তর দিন", replyIntent)
                .addRemoteInput(new RemoteInput.Builder("reply_text").setLabel("উত্তর লিখুন").build()).build());
        Intent read = new Intent(context, MessageActionReceiver.class).setAction("com.zenroto.app.MESSAGE_READ")
                .putExtra("conversation_public_id", conversationId).putExtra("api_base", apiBase);
        builder.addAction(0, "পড়া হয়েছে", PendingIntent.getBroadcast(context, id + 2, read, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent bubble = new Intent(context, BubbleActivity.class).setAction("BUBBLE_" + conversationId)
                .putExtra("conversation_public_id", conversationId);
        // The bubble uses the sender's icon when there is one, and a bundled drawable otherwise.
        Icon icon = sender.icon != null ? sender.icon.toIcon() : Icon.createWithResource(context, R.drawable.dynamic_career);
        // The platform needs a mutable intent for a bubble's activity; the desired height is given
        // in dp.
        builder.bubble = new Notification.BubbleMetadata.Builder(
                PendingIntent.getActivity(context, id + 3, bubble, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE), icon)
                .setDesiredHeight(600).build();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            // Notifying with the same id replaces any earlier notification for this conversation.
            manager.notify(id, builder.build());
        }
    }
}
