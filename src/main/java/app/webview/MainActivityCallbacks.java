/*
 * Feeds activity results and window-inset changes back into MainActivity's shared fields. A kind-1
 * result hands the picked Uris to the page's pending file callback. A kind-2 result answers the
 * pending page permission request. Any other kind starts a media-permission request, and inset
 * changes update the safe-area values.
 */
package app.webview;

import insets.InsetsListener;
import insets.WindowInsetsState;

import functions.ResultHandler;

import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.zenroto.app.MainActivity;

import graphics.EdgeInsets;
import result.ActivityOutcome;
import result.ResultCallback;

import java.util.Collection;
import java.util.Map;

// Callback shared by MainActivity's result launchers and its window-insets listener;
// `kind` selects what a result does.
public final class MainActivityCallbacks implements InsetsListener, ResultCallback, ResultHandler {

    public final int kind; // 1 = file chooser result, 2 = permission grants, otherwise a boolean result
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        MainActivity a = activity;
        switch (kind) {
            case 1: {
                ActivityOutcome r = (ActivityOutcome) result;
                // parseResult builds the Uri array from the result code and intent; the array may
                // be null and is passed on unchanged.
                Uri[] uris = WebChromeClient.FileChooserParams.parseResult(r.resultCode, r.data);
                if (a.filePathCallback != null) a.filePathCallback.onReceiveValue(uris);
                // The field is cleared even when no callback was waiting, so
                // MainChromeClient.onShowFileChooser finds no answered callback left to cancel.
                a.filePathCallback = null;
                break;
            }
            case 2: {
                Map<String, Boolean> grants = (Map<String, Boolean>) result;
                PermissionRequest req = a.pendingPermissionRequest;
                if (req != null) {
                    Collection<Boolean> vals = grants.values();
                    // An empty map, from a cancelled dialog, denies the page's resources.
                    boolean allGranted = vals != null && !vals.isEmpty();
                    // Example: {camera=true, mic=false} stops at false and denies; {camera=true}
                    // stays true and grants every resource the page asked for.
                    if (vals != null && !vals.isEmpty()) {
                        for (Boolean v : vals) {
                            if (!v) { allGranted = false; break; }
                        }
                    }
                    if (allGranted) req.grant(req.getResources());
                    else req.deny();
                    // Clearing the field means a later result cannot answer this request a second
                    // time.
                    a.pendingPermissionRequest = null;
                }
                break;
            }
            default:
                // The boolean result value itself is not used.
                a.requestMediaPermissions();
        }
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View v, WindowInsetsState insets) {
        // 131: system bars and display cutout
        EdgeInsets sb = insets.impl.getInsets(131);

        // Only the top and bottom values are stored; updateSafeAreaInsets passes them on, and the
        // same insets object is returned.
        activity.safeAreaTop = sb.top;
        activity.safeAreaBottom = sb.bottom;
        activity.updateSafeAreaInsets();

        return insets;
    }
}
