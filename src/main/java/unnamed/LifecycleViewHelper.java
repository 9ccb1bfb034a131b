/*
 * Passes the lifecycle and host unchanged to the base helper.
 */
package unnamed;

public final class LifecycleViewHelper extends LifecycleHelperBase {
    public LifecycleViewHelper(androidx.lifecycle.Lifecycle lifecycle, MenuHost host) {
        super(lifecycle, host);
    }
}
