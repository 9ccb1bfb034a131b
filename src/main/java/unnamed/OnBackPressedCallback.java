package unnamed;

import java.util.ArrayList;

/*
 * A back handler of the OnBackPressedDispatcher; kind picks what the dispatcher does with owner:
 * 0 a BackPressController, 1 close the IncomingCallActivity, 2 MainActivity's back (fullscreen
 * exit, web history, else to the background).
 */
public final class OnBackPressedCallback {
    public final Object owner;
    public final byte kind;
    public boolean enabled = true;
    public final ArrayList<Object> cancellables = new ArrayList<>();
    public Runnable onRemove;

    public OnBackPressedCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
