package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;

/*
 * Owner of a kind-0 back callback: a back stack inside a screen. While entries are on the stack,
 * back pops the newest; otherwise back goes on to the dispatcher. No screen of this app builds one.
 */
public final class BackPressController {
    public final OnBackPressedDispatcher dispatcher;
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(this, (byte) 0);
    public final ArrayList<Runnable> entries = new ArrayList<>();
    public boolean intercepting;

    public BackPressController(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.backCallback.enabled = false;
    }

    public final void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }

    public final void popBackStack() {
        this.entries.remove(this.entries.size() - 1).run();
        this.backCallback.enabled = !this.entries.isEmpty();
        this.intercepting = false;
    }
}
