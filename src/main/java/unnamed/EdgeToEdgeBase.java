/*
 * Installs nothing by default. setKeepOnScreenCondition holds back drawing of the content view
 * with a pre-draw listener for as long as the condition asks to keep the splash. Once the
 * condition turns false, the listener removes itself and drawing goes on.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

// The splash screen: its first frame waits while the keep-on-screen condition holds.
public class EdgeToEdgeBase {
    public final Activity activity;

    public EdgeToEdgeBase(Activity activity) {
        this.activity = activity;
    }

    public void install() {
    }

    public final void setKeepOnScreenCondition(ComponentScope condition) {
        View content = this.activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) {
                    // Returning false cancels this frame, and the check runs again on the next
                    // frame attempt.
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
