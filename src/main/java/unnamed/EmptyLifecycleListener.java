/*
 * Do-nothing versions of every ListenerRegistry method, so an abstract subclass overrides only the
 * callbacks it needs.
 */
package unnamed;

public abstract class EmptyLifecycleListener implements ListenerRegistry {
    @Override // unnamed.ListenerRegistry
    public void add(LifecycleEvent listener) {
    }

    @Override // unnamed.ListenerRegistry
    public void start() {
    }

    @Override // unnamed.ListenerRegistry
    public void stop() {
    }

    @Override // unnamed.ListenerRegistry
    public void dispatch(LifecycleEvent event) {
    }
}
