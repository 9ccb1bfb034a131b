package unnamed;

import android.window.OnBackInvokedCallback;

// Kind 1: the system's back callback on API 33, which runs the wrapped action.
public final class WrappedCallback implements OnBackInvokedCallback {
    public final Runnable action;
    public final byte kind;

    public WrappedCallback(Runnable action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onBackInvoked() {
        this.action.run();
    }
}
