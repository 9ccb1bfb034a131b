/*
 * Collects messages in the order they are added and builds the platform messaging style from them,
 * with the current title and group flag, each time toPlatform is called.
 */
package unnamed;

import android.app.Notification;

import java.util.ArrayList;

// A conversation: the messages shown, oldest first, and who "me" is.
public final class MessagingStyle extends NotificationStyle {
    public final PersonBuilder user;
    public final ArrayList<MessagingStyleMessage> messages = new ArrayList<>();
    public CharSequence conversationTitle;
    public boolean isGroupConversation;

    public MessagingStyle(PersonBuilder user) {
        this.user = user;
    }

    /**
     * Returns this so that additions can be chained.
     */
    public final MessagingStyle addMessage(MessagingStyleMessage message) {
        this.messages.add(message);
        return this;
    }

    @Override
    public final Notification.Style toPlatform() {
        Notification.MessagingStyle style = new Notification.MessagingStyle(this.user.toPerson())
                .setConversationTitle(this.conversationTitle).setGroupConversation(this.isGroupConversation);
        for (MessagingStyleMessage m : this.messages) {
            // A message with a null sender gets a null platform person, which the platform treats
            // as sent by the user.
            style.addMessage(new Notification.MessagingStyle.Message(m.text, m.timestamp, m.sender == null ? null : m.sender.toPerson()));
        }
        return style;
    }
}
