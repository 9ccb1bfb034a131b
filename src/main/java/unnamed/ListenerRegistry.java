/*
 * Contract for registering LifecycleEvent listeners, starting and stopping, and dispatching
 * events.
 */
package unnamed;

public interface ListenerRegistry {
    void add(LifecycleEvent listener);

    /**
     * Unless an implementation overrides it, replacing behaves exactly like add.
     */
    default void addOrReplace(LifecycleEvent listener) {
        add(listener);
    }

    void start();

    void stop();

    void remove(LifecycleEvent listener);

    void dispatch(LifecycleEvent event);
}
