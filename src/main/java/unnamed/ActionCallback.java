package unnamed;

import androidx.activity.OnBackPressedDispatcher;

// The system's back gesture ended: kinds 0 and 2 invoke back, kind 1 cancels it.
public final class ActionCallback implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public ActionCallback(OnBackPressedDispatcher dispatcher, byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            this.dispatcher.onBackCancelled();
        } else {
            this.dispatcher.onBackPressed();
        }
    }
}
