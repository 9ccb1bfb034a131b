/*
 * Reads insets from a WindowInsets by type mask, using the typed platform API from API 30 and the
 * combined system-window insets before that.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

// Insets by type mask (1 status bars, 2 navigation bars, 4 caption bar, 8 IME, 128 display cutout).
public final class InsetsTypes {
    public final WindowInsets insets;

    public InsetsTypes(WindowInsets insets) {
        this.insets = insets;
    }

    public final Insets getInsets(int types) {
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets i = this.insets.getInsets(types);
            return new Insets(i.left, i.top, i.right, i.bottom);
        }
        WindowInsets i = this.insets;
        // Before API 30 only combined insets exist: a mask of IME alone, with none of bits 1, 2 or
        // 4, gets zeros, and any other mask gets the combined values, so 8 gives zeros while 9
        // gives full insets.
        return (types & 8) != 0 && (types & 7) == 0 ? new Insets(0, 0, 0, 0)
                : new Insets(i.getSystemWindowInsetLeft(), i.getSystemWindowInsetTop(), i.getSystemWindowInsetRight(), i.getSystemWindowInsetBottom());
    }

    public final boolean isVisible(int types) {
        // Before API 30, visibility cannot be queried and always reads as false.
        return Build.VERSION.SDK_INT >= 30 && this.insets.isVisible(types);
    }
}
