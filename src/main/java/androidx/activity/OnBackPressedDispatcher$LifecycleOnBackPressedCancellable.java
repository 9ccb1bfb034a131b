package androidx.activity;

import androidx.lifecycle.Lifecycle;

import unnamed.OnBackPressedCallback;

// Ties a back callback to its owner's lifecycle: the callback joins the dispatcher's list.
public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable {
    public final Lifecycle lifecycle;
    public final OnBackPressedCallback callback;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, Lifecycle lifecycle, OnBackPressedCallback callback) {
        this.lifecycle = lifecycle;
        this.callback = callback;
        dispatcher.onBackPressedCallbacks.add(callback);
    }
}
