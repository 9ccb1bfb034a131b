/*
 * Runs as a Computation that sends the read receipt for one conversation. It always calls finish
 * on the broadcast's pending result, even when sending throws, so the receiver's async work ends
 * either way. The receiver argument is not stored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.zenroto.app.MessageActionReceiver;

// Sends a conversation's read receipt, then releases the broadcast.
public final class MessageReadJob implements Computation {
    public final Context context;
    public final String apiBase;
    public final String conversationId;
    public final BroadcastReceiver.PendingResult pendingResult;

    public MessageReadJob(MessageActionReceiver receiver, Context context, String apiBase, String conversationId, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.apiBase = apiBase;
        this.conversationId = conversationId;
        this.pendingResult = pendingResult;
    }

    @Override
    public final Object call() {
        try {
            MessageActionReceiver.sendReadReceipt(this.context, this.apiBase, this.conversationId);
            return UnitValue.INSTANCE;
        } finally {
            this.pendingResult.finish();
        }
    }
}
