/*
 * Stand-in for the app store's in-app update service, which can't be reached here: it always
 * answers that no update is available (availability 1), so no update flow starts.
 */
package unnamed;

import android.content.Context;

public final class AppUpdateManager {
    public final Context context;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public final UpdateInfoTask getInfo() {
        UpdateInfoTask task = new UpdateInfoTask();
        task.setResult(new UpdateInfo(1, null));
        return task;
    }
}
