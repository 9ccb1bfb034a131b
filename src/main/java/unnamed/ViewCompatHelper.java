/*
 * Adapts the platform inset callback to WindowInsetsListener, returning the platform insets of the
 * listener's result.
 */
package unnamed;

import android.view.View;

public abstract class ViewCompatHelper {
    public static void setOnApplyInsetsListener(View view, WindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.onWindowInsets(v, new WindowInsetsCompat(insets)).platform);
    }
}
