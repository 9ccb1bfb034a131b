/*
 * One Runnable carries five kinds of deferred work; kind decides the type of first and second, and
 * run casts them. Any kind other than 7, 9, 10 and 13 takes the web permission path. That path
 * maps the page's requested resources to Android permissions and grants at once when all are held.
 * Otherwise it parks the request on MainActivity and launches a permission prompt.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenroto.app.IncomingCallActivity;
import com.zenroto.app.MainActivity;


/*
 * Work with two arguments, by kind: 7 fetch the push token into a task, 9 close the incoming-call
 * screen at the call's expiry, 10 fire the due prayer alarm and finish the broadcast, 13 hand a
 * speech event to the page, 15 answer a page's camera or microphone request once Android allows it.
 */
public final class PermissionGrantTask implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PermissionGrantTask(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((UpdateInfoTask) this.second).setResult(((FirebaseMessaging) this.first).currentToken());
                return;
            case 9:
                ((IncomingCallActivity) this.first).finish();
                return;
            case 10:
                try {
                    PrayerAlarms.fireDueAlarm((Context) this.first);
                } finally {
                    ((BroadcastReceiver.PendingResult) this.second).finish();
                }
                return;
            case 13:
                // The page listens with window.addEventListener('dcappnative', e => e.detail).
                ((MainActivity) this.first).webView.evaluateJavascript(
                        "window.dispatchEvent(new CustomEvent('dcappnative',{detail:" + this.second + "}));", null);
                return;
            default: {
                MainActivity activity = (MainActivity) this.first;
                PermissionRequest request = (PermissionRequest) this.second;
                PermissionList missing = new PermissionList(2);
                for (String resource : request.getResources()) {
                    // Only video and audio capture map to permissions. Other resources add nothing
                    // to the missing list, yet they are still granted along with the rest.
                    String permission = resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ? "android.permission.CAMERA"
                            : resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) ? "android.permission.RECORD_AUDIO" : null;
                    if (permission != null && ContextHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    request.grant(request.getResources());
                    return;
                }
                PermissionRequest previous = activity.pendingPermissionRequest;
                // Only one request waits at a time: an older one is denied before the new one
                // replaces it, so the page always gets an answer.
                if (previous != null) {
                    previous.deny();
                }
                activity.pendingPermissionRequest = request;
                activity.webPermissionLauncher.launch(MathUtils.distinct(missing).toArray(new String[0]));
            }
        }
    }
}
