/*
 * Holds a caller and the decline and answer intents for a ringing call, and turns them into the
 * platform's incoming-call style only when toPlatform runs, so isVideo can still be changed any
 * time before that.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;

// A ringing call's layout with decline and answer buttons.
public final class CallStyleBuilder extends NotificationStyle {
    public final PersonBuilder caller;
    public final PendingIntent decline;
    public final PendingIntent answer;
    public boolean isVideo;

    public CallStyleBuilder(PersonBuilder caller, PendingIntent decline, PendingIntent answer) {
        this.caller = caller;
        this.decline = decline;
        this.answer = answer;
    }

    public static CallStyleBuilder forIncomingCall(PersonBuilder caller, PendingIntent decline, PendingIntent answer) {
        return new CallStyleBuilder(caller, decline, answer);
    }

    @Override
    public final Notification.Style toPlatform() {
        // The caller becomes a platform Person here, on each conversion, and the current isVideo
        // value is applied last.
        return Notification.CallStyle.forIncomingCall(this.caller.toPerson(), this.decline, this.answer).setIsVideo(this.isVideo);
    }
}
