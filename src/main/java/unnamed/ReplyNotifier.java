/*
 * Appends a just-sent reply, or a note that it failed, to a conversation's stored MessagingStyle.
 * If none is stored, it first creates one with the user as sender. It then reposts that
 * conversation's notification under its known title, or a default one.
 */
package unnamed;

import android.content.Context;

public abstract class ReplyNotifier {
    // Shows the sent reply in the conversation's notification, or a note that it was not sent.
    public static void update(Context context, String conversationId, String text, String apiBase, boolean failed) {
        MessagingStyle style = ChatState.loadStyle(context, conversationId);
        if (style == null) {
            PersonBuilder me = new PersonBuilder();
            me.name = "আপনি";
            me.key = "me";
            style = new MessagingStyle(me);
        }
        String shown = failed ? "পাঠানো যায়নি: " + text : text;
        style.addMessage(new MessagingStyleMessage(shown, System.currentTimeMillis(), style.user));
        // Keeps only the last eight messages by dropping the oldest from the front; for example,
        // ten messages lose two.
        while (style.messages.size() > 8) {
            style.messages.remove(0);
        }
        String title = ChatState.titles.get(conversationId);
        ChatState.postConversationNotification(context, conversationId, title == null ? "চ্যাট" : title, style.user, style, apiBase, false);
    }
}
