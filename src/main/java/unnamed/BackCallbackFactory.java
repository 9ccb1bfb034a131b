package unnamed;

import android.window.BackEvent;

import androidx.activity.OnBackPressedDispatcher;

// Back gesture progress: kind 0 (started) picks the enabled callback the gesture is for; kind 1 (progress) needs nothing.
public final class BackCallbackFactory {
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public BackCallbackFactory(OnBackPressedDispatcher dispatcher, byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    public final void accept(BackEvent event) {
        if (this.kind == 0) {
            for (OnBackPressedCallback callback : this.dispatcher.onBackPressedCallbacks) {
                if (callback.enabled) {
                    this.dispatcher.inProgressCallback = callback;
                }
            }
        }
    }
}
