/*
 * An immutable record of one incoming chat message: its conversation, the sender's name, key and
 * avatar address, the text, the conversation title, the send time and the API base address it came
 * with.
 */
package unnamed;

// One chat message from a push.
public final class ChatMessage {
    public final String conversationId;
    public final String senderName;
    public final String senderKey;
    public final String avatarUrl;
    public final String text;
    public final String conversationTitle;
    public final long sentAt;
    public final String apiBase;

    public ChatMessage(String conversationId, String senderName, String senderKey, String avatarUrl, String text, String conversationTitle, long sentAt, String apiBase) {
        this.conversationId = conversationId;
        this.senderName = senderName;
        this.senderKey = senderKey;
        this.avatarUrl = avatarUrl;
        this.text = text;
        this.conversationTitle = conversationTitle;
        this.sentAt = sentAt;
        this.apiBase = apiBase;
    }
}
