/*
 * Runs submitted tasks one after another on a background executor. execute wraps each task, queues
 * it and starts it only when nothing is active, and scheduleNext hands the next queued wrapper to
 * the delegate. The lock guards both the queue and the active slot.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public Runnable active;
    public final BackgroundExecutor delegate;
    public final Object lock = new Object();
    public final ArrayDeque queue = new ArrayDeque();

    public SerialExecutor(BackgroundExecutor backgroundExecutor) {
        this.delegate = backgroundExecutor;
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.queue.add(new PermissionGrantTask(this, runnable, (byte) 0));
            // While active is non-null, new tasks only wait in the queue; the next one starts
            // solely through another scheduleNext call.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            // An empty queue leaves active null, so the following execute starts its task at once.
            Runnable runnable = (Runnable) this.queue.poll();
            this.active = runnable;
            if (runnable != null) {
                this.delegate.execute(runnable);
            }
        }
    }
}
