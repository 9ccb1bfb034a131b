/*
 * Adapts four functional callbacks into one OnBackAnimationCallback. Gesture start and progress
 * pass their BackEvent on, while completion and cancellation run the matching action. The returned
 * object holds all four, so each one fires for as long as the callback stays registered with the
 * system.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

public abstract class Preconditions {
    // The system's back callback on API 34 and later, with the gesture's start and progress.
    public static OnBackInvokedCallback createAnimationCallback(BackCallbackFactory started, BackCallbackFactory progressed, ActionCallback invoked, ActionCallback cancelled) {
        return new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(BackEvent event) {
                started.accept(event);
            }

            @Override
            public void onBackProgressed(BackEvent event) {
                progressed.accept(event);
            }

            @Override
            public void onBackInvoked() {
                invoked.run();
            }

            @Override
            public void onBackCancelled() {
                cancelled.run();
            }
        };
    }
}
