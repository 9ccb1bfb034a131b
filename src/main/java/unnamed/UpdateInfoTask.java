/*
 * Holds one result and hands it to success or failure listeners. setResult marks the task complete
 * and drains the waiting checks. whenDone either runs a check at once or queues it until then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

// A result that comes later: listeners added before or after it is set each run once on their executor
// (failure stays null while nothing here fails).
public final class UpdateInfoTask {
    public interface FailureListener {
        void onFailure(Exception e);
    }

    public boolean complete;
    public Object result;
    public Exception failure;
    public final ArrayList<Runnable> waiting = new ArrayList<>();

    /**
     * setResult shares the instance lock with whenDone, so a check is either queued before finish
     * drains the list or sees complete as true; none is lost between the two.
     */
    public final synchronized void setResult(Object result) {
        this.result = result;
        finish();
    }

    private void finish() {
        this.complete = true;
        // Queued checks run on the thread calling setResult, under the lock. Each one only hands
        // the listener to its executor.
        for (Runnable r : this.waiting) {
            r.run();
        }
        this.waiting.clear();
    }

    public final UpdateInfoTask addOnSuccessListener(Executor executor, EventFunction listener) {
        return whenDone(() -> {
            // Success listeners fire only while failure is null, and they run on their executor,
            // not on the thread that set the result.
            if (this.failure == null) {
                executor.execute(() -> listener.dispatchForResult(this.result));
            }
        });
    }

    public final UpdateInfoTask addFailureListener(Executor executor, FailureListener listener) {
        return whenDone(() -> {
            if (this.failure != null) {
                executor.execute(() -> listener.onFailure(this.failure));
            }
        });
    }

    /**
     * Returns this so listener registrations can be chained.
     */
    private synchronized UpdateInfoTask whenDone(Runnable r) {
        if (this.complete) {
            r.run();
        } else {
            this.waiting.add(r);
        }
        return this;
    }
}
