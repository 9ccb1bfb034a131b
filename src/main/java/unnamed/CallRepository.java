/*
 * The ringing call, kept as JSON in SharedPreferences "dc_calls" under "ringing" (the push handler
 * writes it), with its notification (id 1001), its expiry alarm and its screen.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenroto.app.CallActionReceiver;
import com.zenroto.app.MainActivity;
import com.zenroto.app.R;
import com.zenroto.app.ZenroToMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class CallRepository {
    public static CallData getRingingCall(Context context) {
        String json = context.getSharedPreferences("dc_calls", Context.MODE_PRIVATE).getString("ringing", null);
        try {
            return json == null ? null : CallData.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    // A new call replaces the one ringing: the old expiry alarm goes.
    public static void prepareRinging(Context context) {
        CallData previous = getRingingCall(context);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        if (previous != null && alarms != null) {
            alarms.cancel(timeoutPendingIntent(context, previous));
        }
    }

    // Ends the ringing call with this id: stored state, notification, alarm and screen.
    public static void clearRinging(Context context, String publicId) {
        CallData call = getRingingCall(context);
        if (call == null || !call.publicId.equals(publicId)) {
            return;
        }
        context.getSharedPreferences("dc_calls", Context.MODE_PRIVATE).edit().remove("ringing").commit();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(1001);
        }
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        if (alarms != null) {
            alarms.cancel(timeoutPendingIntent(context, call));
        }
        context.sendBroadcast(new Intent("com.zenroto.app.CALL_CLOSE_UI").setPackage(context.getPackageName()).putExtra("call_public_id", publicId));
    }

    public static PendingIntent timeoutPendingIntent(Context context, CallData call) {
        Intent intent = new Intent(context, CallActionReceiver.class).setAction("com.zenroto.app.CALL_TIMEOUT").putExtra("call_public_id", call.publicId);
        return PendingIntent.getBroadcast(context, call.publicId.hashCode() + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showMissedCall(Context context, CallData call) {
        Intent open = new Intent(context, MainActivity.class).setAction("MISSED_CALL_" + call.publicId)
                .putExtra("notification_url", call.apiBase + "/").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationBuilder builder = new NotificationBuilder(context, ZenroToMessagingService.MESSAGES_CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_notification;
        builder.contentTitle = call.type.equals("video") ? "মিসড ভিডিও কল" : "মিসড কল";
        builder.contentText = NotificationBuilder.limitLength(call.callerName);
        builder.category = "missed_call";
        builder.priority = Notification.PRIORITY_HIGH;
        builder.color = context.getColor(R.color.brand_blue);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.contentIntent = PendingIntent.getActivity(context, call.publicId.hashCode() + 4, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.notify(("missed:" + call.publicId).hashCode(), builder.build());
        }
    }

    // Decline: the call ends here at once and the decline goes to the server, then done runs.
    public static void decline(Context context, String publicId, PendingResultCallback done) {
        CallData call = getRingingCall(context);
        clearRinging(context, publicId);
        if (call != null && call.publicId.equals(publicId)) {
            new Thread(new ApiRequest(call, "decline.php", done, (byte) 0)).start();
        } else {
            done.run();
        }
    }

    public static void handleTimeout(Context context, String publicId) {
        CallData call = getRingingCall(context);
        if (call != null && call.publicId.equals(publicId)) {
            clearRinging(context, publicId);
            showMissedCall(context, call);
        }
    }

    // Up to two initials of a name, capitalised.
    public static String initials(String name) {
        List<String> parts = new ArrayList<>();
        for (String part : StringUtils.trim(name).toString().split("\\s+")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return IterableUtils.joinToString(CollectionOps.take(2, parts), "", new ComponentScope((byte) 27), 30);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
