package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.LinkedHashMap;

/*
 * How a launcher starts its request and what its consumer gets back, by kind: 0 several
 * permissions (a map of each permission to whether it was granted), 1 one permission (a Boolean),
 * 2 an activity for a result and 3 an intent sender for a result (both an ActivityResultData).
 */
public final class ResultCallback {
    public final byte kind;

    public ResultCallback(byte kind) {
        this.kind = kind;
    }

    public final void launch(Activity activity, int requestCode, Object input) throws Exception {
        switch (this.kind) {
            case 0:
                activity.requestPermissions((String[]) input, requestCode);
                return;
            case 1:
                activity.requestPermissions(new String[]{(String) input}, requestCode);
                return;
            case 2:
                activity.startActivityForResult((Intent) input, requestCode);
                return;
            default:
                activity.startIntentSenderForResult(((PendingIntent) input).getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    public final Object permissionResult(String[] permissions, int[] grants) {
        if (this.kind == 1) {
            return grants.length > 0 && grants[0] == 0;
        }
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < grants.length; i++) {
            granted.put(permissions[i], grants[i] == 0);
        }
        return granted;
    }
}
