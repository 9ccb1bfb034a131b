package app.webview;

import tasks.ExecutorHolder;
import tasks.PendingTask;
import tasks.TaskSource;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.l_2;

import appcore.AppHandle;
import com.zenroto.app.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import listeners.CallbackListener;

// WebViewClient for MainActivity: page state views, messaging token request and external links.
public final class MainWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        View progressBar = activity.progressBar;
        // 8 is View.GONE.
        progressBar.setVisibility(8);
        View errorView = activity.errorView;
        errorView.setVisibility(8);
        // Re-apply the safe-area insets.
        activity.updateSafeAreaInsets();

        // Request the messaging token; the result goes to a MainActivityCallbacks of kind 4.
        try {
            // The token is requested again on every finished page load, not once per activity.
            Object messagingState = FirebaseMessaging.k;
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance(AppHandle.getDefault());
            }
            TaskSource source = new TaskSource();
            l_2 fetchTask = new l_2(instance, source, 2);
            // The result arrives through source.task, which is filled in by the executed work.
            instance.f_2.execute(fetchTask);
            PendingTask task = source.task;
            MainActivityCallbacks callback = new MainActivityCallbacks(activity, 4);
            CallbackListener listener = new CallbackListener(5, callback);
            // The listener runs on ExecutorHolder.executor, not necessarily on the UI thread.
            task.addListener(ExecutorHolder.executor, listener);
        } catch (IllegalStateException e) {
            // FirebaseMessaging is not available; no token is requested.
        }
    }

    @Override
    public final void onReceivedError(
            WebView view,
            WebResourceRequest request,
            WebResourceError error
    ) {
        // Only main-frame failures show the error view.
        if (request.isForMainFrame()) {
            View progressBar = activity.progressBar;
            progressBar.setVisibility(8);
            View errorView = activity.errorView;
            // 0 is View.VISIBLE, shown over the failed page.
            errorView.setVisibility(0);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        boolean handled;
        if (MainActivity.isAllowedUrl(url)) {
            // False lets the WebView load allowed URLs itself.
            handled = false;
        } else {
            // Any other URL goes to whatever app handles ACTION_VIEW, and true stops the WebView
            // from loading it, also when no app handles it.
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", url));
            } catch (ActivityNotFoundException ignored) {
            }
            handled = true;
        }
        return handled;
    }
}
