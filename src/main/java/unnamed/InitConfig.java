/*
 * Bundles a context with a test-mode flag, both fixed at construction.
 */
package unnamed;

import android.content.Context;

public final class InitConfig {
    public final Context context;
    public final boolean testMode;

    public InitConfig(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }
}
