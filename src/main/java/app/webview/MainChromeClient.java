/*
 * Connects the WebView's chrome events to MainActivity. Load progress switches the activity's
 * progress bar. A file chooser request stores the page's callback and launches an image picker
 * through the activity's launcher. Permission requests are handed to the UI thread.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.l_2;

import com.zenroto.app.MainActivity;

// WebChromeClient for MainActivity: load progress, image file chooser and permission requests.
public final class MainChromeClient extends WebChromeClient {

    public final MainActivity activity;

    public MainChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        View progressBar = activity.progressBar;
        // Progress of 100 or more selects visibility 8, and anything lower selects 0; for example,
        // 99 gives 0.
        progressBar.setVisibility(newProgress >= 100 ? 8 : 0);
    }

    @Override
    public final boolean onShowFileChooser(
            WebView view,
            ValueCallback<Uri[]> callback,
            WebChromeClient.FileChooserParams params
    ) {
        // Only one callback can wait at a time, so an older one receives null, its cancelled
        // answer, before it is replaced.
        if (activity.filePathCallback != null) activity.filePathCallback.onReceiveValue(null);
        activity.filePathCallback = callback;

        Intent intent;
        intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png", "image/webp", "image/gif"});
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);

        Intent chooserIntent = Intent.createChooser(intent, "ছবি নির্বাচন করুন");
        activity.filePickerLauncher.launch(chooserIntent);
        // Returning true tells the WebView the chooser is handled and that the stored callback
        // will be answered later.
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        activity.runOnUiThread(new l_2(request, activity, 5));
    }
}
