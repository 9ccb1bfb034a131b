/*
 * Holds a broadcast's PendingResult and finishes it when run, telling the system that the
 * receiver's background work has ended. It should run once.
 */
package unnamed;

import android.content.BroadcastReceiver;

// Kind 2: the receiver's background work is over.
public final class PendingResultCallback implements Runnable {
    public final BroadcastReceiver.PendingResult pendingResult;
    public final byte kind;

    public PendingResultCallback(BroadcastReceiver.PendingResult pendingResult, byte kind) {
        this.pendingResult = pendingResult;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.pendingResult.finish();
    }
}
