package unnamed;

import androidx.activity.OnBackPressedDispatcher;

// Kind 0: a callback left the dispatcher, so it recounts the enabled callbacks.
public final class CancelAction implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public CancelAction(OnBackPressedDispatcher dispatcher, byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.dispatcher.updateEnabledCallbacks();
    }
}
