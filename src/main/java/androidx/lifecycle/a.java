package androidx.lifecycle;

import unnamed.LifecycleState;

// The lifecycle of a BaseActivity: b is its current state.
public final class a {
    public LifecycleState b = LifecycleState.INITIALIZED;
}
