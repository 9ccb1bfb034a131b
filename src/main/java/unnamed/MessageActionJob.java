/*
 * Runs the work behind a message-action broadcast off the receiver's main path. It sends the reply
 * text and, only if that succeeds, a read receipt. It then updates the conversation notification
 * with the text and a flag telling whether the send failed, and always finishes the broadcast's
 * PendingResult so the receiver is released.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.zenroto.app.MessageActionReceiver;

public final class MessageActionJob implements Computation {
    public final Context context;
    public final String messageKey;
    public final String conversationId;
    public final String body;
    public final BroadcastReceiver.PendingResult pendingResult;

    public MessageActionJob(MessageActionReceiver receiver, Context context, String messageKey, String conversationId, String body, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.messageKey = messageKey;
        this.conversationId = conversationId;
        this.body = body;
        this.pendingResult = pendingResult;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        String messageKey = this.messageKey;
        String conversationId = this.conversationId;
        String text = this.body;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        try {
            context.getClass();
            boolean sendReply = MessageActionReceiver.sendReply(context, messageKey, conversationId, text);
            if (sendReply) {
                MessageActionReceiver.sendReadReceipt(context, messageKey, conversationId);
            }
            ReplyNotifier.update(context, conversationId, text, messageKey, !sendReply);
            return UnitValue.INSTANCE;
        } finally {
            pendingResult.finish();
        }
    }
}
