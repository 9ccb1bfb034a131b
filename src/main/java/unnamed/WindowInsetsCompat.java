package unnamed;

import android.view.WindowInsets;

// A view's window insets: `types` and `impl` both read them.
public final class WindowInsetsCompat {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);
    public final WindowInsets platform;
    public final InsetsTypes types;
    public final InsetsTypes impl;

    public WindowInsetsCompat(WindowInsets platform) {
        this.platform = platform;
        this.types = new InsetsTypes(platform);
        this.impl = this.types;
    }
}
