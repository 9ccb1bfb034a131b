/*
 * Deferred action that, when run, hands an EditText to KeyboardHelper.update with state 1.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class ShowKeyboardTask extends ActionBase {
    public final WeakReference textRef;

    public ShowKeyboardTask(final EditText text) {
        super();
        // Holding the view weakly keeps this pending task from holding it alive; get() returns
        // null once the view has been collected.
        textRef = new WeakReference(text);
    }

    // Applies state 1 to the EditText held by the weak reference
    @Override
    public final void run() {
        KeyboardHelper.update((EditText)textRef.get(), 1);
    }
}
