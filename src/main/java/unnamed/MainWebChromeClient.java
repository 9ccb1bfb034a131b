/*
 * Connects a WebView's browser-chrome events to the hosting MainActivity. It mirrors page-load
 * progress on the activity's progress bar and moves video fullscreen views into and out of the
 * activity's holder. It forwards permission requests to the UI thread and routes file-chooser
 * requests through the activity's picker launcher. All state lives on the activity: the fullscreen
 * view and callback, and the pending file-chooser callback, which the activity completes when a
 * result comes back.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenroto.app.MainActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        view.getClass();
        LinearProgressIndicator indicator = activity.pageProgress;
        if (indicator == null) {
            AlarmSettingsParser.throwUninitialized("pageProgress");
            throw null;
        }
        indicator.setProgressCompat(newProgress, true);
        // The bar stays visible while loading and is hidden once progress reaches 100, so a new
        // navigation starting at a low value shows it again.
        indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onHideCustomView() {
        // Restoring the layout, orientation and system bars is left to the activity, which undoes
        // what onShowCustomView set up.
        this.activity.exitFullscreen();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        request.getClass();
        // The request is handed to the UI thread, because granting or denying it touches activity
        // state.
        this.activity.runOnUiThread(new PermissionGrantTask(this.activity, request, (byte) 15));
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        view.getClass();
        callback.getClass();
        MainActivity mainActivity = this.activity;
        // Only one custom view is kept at a time; a second request while one is shown is dismissed
        // at once through its own callback.
        if (mainActivity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mainActivity.customView = view;
        mainActivity.customViewCallback = callback;
        ViewGroup viewGroup = mainActivity.fullscreenHolder;
        if (viewGroup == null) {
            AlarmSettingsParser.throwUninitialized("fullscreenHolder");
            throw null;
        }
        viewGroup.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.setVisibility(View.VISIBLE);
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = mainActivity.getWindow();
        View decorView = mainActivity.getWindow().getDecorView();
        DecorViewWrapper decorViewWrapper = new DecorViewWrapper(decorView);
        int i = Build.VERSION.SDK_INT;
        // The controller is chosen by SDK level, checked from highest to lowest; for example SDK
        // 33 fails the 35 test and gets Api30SystemBarController.
        AlarmSettingsParser systemBarController = i >= 35 ? new Api35SystemBarController(window, decorViewWrapper) : i >= 30 ? new Api30SystemBarController(window, decorViewWrapper) : i >= 26 ? new Api26SystemBarController(window, decorViewWrapper) : new LegacySystemBarController(window, decorViewWrapper);
        systemBarController.hideSystemBars();
        systemBarController.applyImmersiveBehavior();
        mainActivity.updateSystemBarPadding();
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, WebChromeClient.FileChooserParams params) {
        view.getClass();
        filePathCallback.getClass();
        params.getClass();
        MainActivity mainActivity = this.activity;
        // A callback left from an earlier chooser is completed with null first, so that WebView is
        // never left waiting on it before it is replaced.
        ValueCallback valueCallback = mainActivity.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        mainActivity.filePathCallback = filePathCallback;
        Intent intent = null;
        try {
            intent = params.createIntent();
            intent.addCategory("android.intent.category.OPENABLE");
            // Multi-select is allowed only when the page asked for it.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        } catch (ActivityNotFoundException unused) {
            Intent fallback = new Intent("android.intent.action.GET_CONTENT");
            fallback.addCategory("android.intent.category.OPENABLE");
            String[] acceptTypes = params.getAcceptTypes();
            acceptTypes.getClass();
            int length = acceptTypes.length;
            int i = 0;
            String type;
            // Use the first accept type that is not blank
            while (true) {
                if (i >= length) {
                    type = null;
                    break;
                }
                type = acceptTypes[i];
                type.getClass();
                if (!StringUtils.isBlank(type)) {
                    break;
                }
                i++;
            }
            // With no accept types, or only blank ones, the fallback picker accepts images; for
            // example {"", "application/pdf"} picks application/pdf.
            if (type == null) {
                type = "image/*";
            }
            fallback.setType(type);
            fallback.putExtra("android.intent.extra.ALLOW_MULTIPLE", params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            intent = fallback;
        }
        try {
            mainActivity.fileChooserLauncher.launch(Intent.createChooser(intent, "ফাইল নির্বাচন করুন"));
        } catch (ActivityNotFoundException unused2) {
            ValueCallback valueCallback2 = mainActivity.filePathCallback;
            if (valueCallback2 != null) {
                valueCallback2.onReceiveValue(null);
            }
            mainActivity.filePathCallback = null;
        }
        // Returning true tells WebView that this client owns the callback: it delivers a result
        // later, or has already answered null when no picker app exists.
        return true;
    }
}
