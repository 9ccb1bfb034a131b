package unnamed;

import android.content.Context;
import android.os.Process;

public abstract class ContextHelper {
    // The in-app update component, made once per process.
    public static AppComponent component;

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
