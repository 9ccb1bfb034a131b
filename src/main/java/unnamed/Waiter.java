/*
 * Node in a linked list of threads waiting on a FutureBase; the no-argument constructor records
 * the current thread through the shared atomic helper.
 */
package unnamed;

public final class Waiter {
    // Marker instance, built without registering a thread
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        FutureBase.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    public Waiter(int marker) {}
}
