package unnamed;

import android.content.Context;

public abstract class ReceiverCompat {
    public static void startThread(String name, Computation job) {
        new Thread(job::call, name).start();
    }

    // Before API 26, a receiver kept to this app is guarded by the app's own permission.
    public static String receiverPermission(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
