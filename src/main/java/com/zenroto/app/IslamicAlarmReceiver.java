/*
 * Handles two alarm broadcasts. The alarm action calls goAsync and runs a PermissionGrantTask on a
 * new thread with the pending result. The stop action cancels the notification whose id is in the
 * intent, using a null tag; a missing id defaults to 0. Other actions are ignored.
 */
package com.zenroto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PermissionGrantTask;
import unnamed.NotificationHelper;

public final class IslamicAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        if (action != null) {
            int ordinalForAction = action.hashCode();
            if (ordinalForAction != -1100261388) {
                if (ordinalForAction == -658636531 && action.equals("com.zenroto.app.ISLAMIC_ALARM")) {
                    BroadcastReceiver.PendingResult pendingResult = goAsync();
                    new Thread(new PermissionGrantTask(appContext, pendingResult, (byte) 10)).start();
                }
            } else if (action.equals("com.zenroto.app.ISLAMIC_ALARM_STOP")) {
                NotificationHelper notificationHelper = new NotificationHelper(appContext);
                int id = intent.getIntExtra("notification_id", 0);
                notificationHelper.notificationManager.cancel(null, id);
            }
        }
    }
}
