/*
 * Creates the three high-importance notification channels for messages, updates and calls, and
 * gives the calls channel the default ringtone with ringtone audio usage. A repeated call
 * re-registers the same ids, and the platform does not change an existing channel's sound on a
 * later create.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import com.zenroto.app.ZenroToMessagingService;

// The messages, updates and calls notification channels.
public final class ChannelSetup {
    public static void ensureChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Without a notification manager, no channel is made and the method returns quietly.
        if (manager == null) {
            return;
        }
        NotificationChannel messages = new NotificationChannel(ZenroToMessagingService.MESSAGES_CHANNEL_ID, "মেসেজ", NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel updates = new NotificationChannel(ZenroToMessagingService.UPDATES_CHANNEL_ID, "আপডেট", NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel calls = new NotificationChannel(ZenroToMessagingService.CALLS_CHANNEL_ID, "কল", NotificationManager.IMPORTANCE_HIGH);
        // The sound must be set before the channel is registered, because the platform ignores it
        // on an already created channel.
        calls.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        calls.setLockscreenVisibility(1);
        manager.createNotificationChannel(messages);
        manager.createNotificationChannel(updates);
        manager.createNotificationChannel(calls);
    }
}
