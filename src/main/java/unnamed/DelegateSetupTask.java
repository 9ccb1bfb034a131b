/*
 * Turns the app's notification delegate on or off when run, then signals the completion object.
 * The constructor captures the context, the wanted on or off state and the completion. run does
 * the work for one request, and its finally block signals completion on every path, including the
 * early return and any exception.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

public final class DelegateSetupTask implements Runnable {
    public final Context context;
    public final boolean enabled;
    public final f90 completion;

    public DelegateSetupTask(Context context, boolean z, f90 completion) {
        this.context = context;
        this.enabled = z;
        this.completion = completion;
    }

    @Override
    public final void run() {
        Context context = this.context;
        f90 completion = this.completion;
        try {
            // Work continues only when the binder calling uid matches this app's own uid;
            // otherwise the task logs and returns without touching preferences or the delegate.
            if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                return;
            }
            // The initialized flag is written before the delegate changes, so it is recorded even
            // if the notification manager call afterwards throws.
            SharedPreferences.Editor edit = AlarmSettingsParser.sharedPrefs(context).edit();
            edit.putBoolean("proxy_notification_initialized", true);
            edit.apply();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
            if (this.enabled) {
                NotificationDelegates.enable(notificationManager);
            } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                NotificationDelegates.disable(notificationManager);
            }
        } finally {
            // Completed exactly once on every path, including failures.
            completion.c(null);
        }
    }
}
