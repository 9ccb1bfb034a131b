package unnamed;

import android.content.Intent;
import android.view.View;

import com.zenroto.app.CallActionReceiver;
import com.zenroto.app.IncomingCallActivity;
import com.zenroto.app.MainActivity;

// The incoming-call screen's buttons: kind 0 answers in MainActivity, kind 1 declines.
public final class CallButtonListener implements View.OnClickListener {
    public final IncomingCallActivity activity;
    public final byte kind;

    public CallButtonListener(IncomingCallActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        IncomingCallActivity activity = this.activity;
        CallData call = activity.currentCall;
        if (this.kind == 0) {
            activity.startActivity(new Intent(activity, MainActivity.class).setAction("com.zenroto.app.CALL_ANSWER")
                    .putExtra("call_public_id", call.publicId).putExtra("call_type", call.type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            activity.sendBroadcast(new Intent(activity, CallActionReceiver.class).setAction("com.zenroto.app.CALL_DECLINE")
                    .putExtra("call_public_id", call.publicId));
        }
        activity.finish();
    }
}
