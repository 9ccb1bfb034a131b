/*
 * Lets an activity show over the lock screen and turn the screen on, each through its own call.
 */
package unnamed;

import android.app.Activity;

public abstract class WindowFlags {
    public static void setShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void setTurnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
