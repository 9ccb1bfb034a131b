/*
 * Callback that receives a view with its wrapped insets and returns the insets to apply.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {
    WindowInsetsCompat onWindowInsets(View view, WindowInsetsCompat insets);
}
