package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenroto.app.IncomingCallActivity;

// Kind 1: CALL_CLOSE_UI for the call on screen closes the incoming-call screen.
public final class CallCloseReceiver extends BroadcastReceiver {
    public final IncomingCallActivity activity;
    public final byte kind;

    public CallCloseReceiver(IncomingCallActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("call_public_id");
        CallData call = this.activity.currentCall;
        if (id == null || call == null || id.equals(call.publicId)) {
            this.activity.finish();
        }
    }
}
