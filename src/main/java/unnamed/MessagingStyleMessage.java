/*
 * One immutable chat message: its text, its time in milliseconds and the PersonBuilder who sent
 * it.
 */
package unnamed;

public final class MessagingStyleMessage {
    public final CharSequence text;
    public final long timestamp;
    public final PersonBuilder sender;

    public MessagingStyleMessage(CharSequence text, long timestamp, PersonBuilder sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }
}
