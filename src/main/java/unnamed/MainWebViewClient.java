/*
 * WebViewClient shared by two hosts and switched on mode: mode 0 serves the bubble activity and
 * only filters navigation, while mode 1 drives the main activity's page lifecycle. In mode 1,
 * onPageStarted shows progress and tears down speech. onPageFinished resets the loading UI,
 * records the last URL, arms a delayed cache task and refreshes chat state. onReceivedError falls
 * back to cached or offline content, and onRenderProcessGone rebuilds the WebView. Other mode
 * values pass callbacks to the platform defaults, except in shouldOverrideUrlLoading, which treats
 * any mode other than 0 as the main activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenroto.app.BubbleActivity;
import com.zenroto.app.MainActivity;
import com.zenroto.app.R;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MainWebViewClient extends WebViewClient {
    /**
     * 0 selects the bubble host and 1 the main host; the host is cast to the matching activity, so
     * mode and host must agree.
     */
    public final byte mode;

    public final BaseActivity host;

    public MainWebViewClient(BaseActivity host, byte mode) {
        super();
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean z) {
        switch (this.mode) {
            case 1:
                // getClass on the arguments serves as a null check, here and in the other
                // callbacks.
                webView.getClass();
                url.getClass();
                MainActivity mainActivity = (MainActivity) this.host;
                // Every history update refreshes the bottom navigation, whatever the URL.
                mainActivity.updateBottomNav();
                return;
            default:
                super.doUpdateVisitedHistory(webView, url, z);
                return;
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        switch (this.mode) {
            case 1:
                webView.getClass();
                url.getClass();
                MainActivity mainActivity = (MainActivity) this.host;
                // The intro overlay is hidden as soon as the new page first becomes visible,
                // before it has finished loading.
                mainActivity.hideIntro();
                return;
            default:
                super.onPageCommitVisible(webView, url);
                return;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 1: {
                webView.getClass();
                url.getClass();
                // The loading indicators are cleared for every finished page, before the app-host
                // check below.
                View view = ((MainActivity) this.host).pageProgress;
                if (view == null) {
                    AlarmSettingsParser.throwUninitialized("pageProgress");
                    throw null;
                }
                view.setVisibility(View.GONE);
                SwipeRefreshLayout swipeRefreshLayout = ((MainActivity) this.host).swipe;
                if (swipeRefreshLayout == null) {
                    AlarmSettingsParser.throwUninitialized("swipe");
                    throw null;
                }
                swipeRefreshLayout.setRefreshing(false);
                ((MainActivity) this.host).hideIntro();
                // The bookkeeping that follows applies only to https pages on the app host; other
                // pages skip to the chat-state update at the end.
                Uri uri = Uri.parse(url);
                if (AlarmSettingsParser.areEqual(uri.getScheme(), "https") && MainActivity.isAppHost(uri)) {
                    MainActivity mainActivity = (MainActivity) this.host;
                    // A finished live page means no cached copy is on screen any more, which
                    // shouldOverrideUrlLoading later relies on.
                    mainActivity.archiveFor = null;
                    mainActivity.showingOfflineList = false;
                    TextView statusBanner = mainActivity.statusBanner;
                    if (statusBanner == null) {
                        AlarmSettingsParser.throwUninitialized("statusBanner");
                        throw null;
                    }
                    // A visible banner is cleared once the network is online, unless it already
                    // shows the online text.
                    if (statusBanner.getVisibility() == View.VISIBLE && ((MainActivity) this.host).isNetworkOnline()) {
                        TextView banner = ((MainActivity) this.host).statusBanner;
                        if (banner == null) {
                            AlarmSettingsParser.throwUninitialized("statusBanner");
                            throw null;
                        }
                        if (!AlarmSettingsParser.areEqual(banner.getText().toString(),
                                ((MainActivity) this.host).getString(R.string.online_banner))) {
                            ((MainActivity) this.host).showStatus(null);
                        }
                    }
                    ((MainActivity) this.host).getPrefs().edit().putString("last_url", url)
                            .putLong("last_url_at", System.currentTimeMillis()).apply();
                    // Any cache task armed for an earlier page is cancelled, so at most one is
                    // pending.
                    MainActivity activity = (MainActivity) this.host;
                    Handler handler = activity.handler;
                    BridgeCallTask pending = activity.pendingBridgeCall;
                    if (pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    OfflineCache offlineCache = activity.offline;
                    if (offlineCache == null) {
                        AlarmSettingsParser.throwUninitialized("offline");
                        throw null;
                    }
                    Uri parsed = Uri.parse(url);
                    String urlHost = parsed.getHost();
                    boolean cacheable;
                    // A page is cacheable only over https, on one of the two app host names, and
                    // only when the offline policy pattern finds no match in its path. A missing
                    // host makes it non-cacheable, and a missing path is tested as empty text.
                    if (urlHost == null || !AlarmSettingsParser.areEqual(parsed.getScheme(), "https")
                            || !urlHost.equals("brightpath.example") && !urlHost.equals("www.brightpath.example")) {
                        cacheable = false;
                    } else {
                        OfflinePolicy policy = offlineCache.policy;
                        String path = parsed.getPath();
                        String pathText = path == null ? "" : path;
                        cacheable = !policy.pattern.matcher(pathText).find();
                    }
                    // The cache task runs after 3000 ms and only if the device is online now; its
                    // reference is kept in pendingBridgeCall so the next finished page can cancel it.
                    if (cacheable && activity.isNetworkOnline()) {
                        handler.postDelayed(activity.pendingBridgeCall = new BridgeCallTask(activity, url, (byte) 0), 3000L);
                    }
                    WebView pageView = ((MainActivity) this.host).webView;
                    if (pageView == null) {
                        AlarmSettingsParser.throwUninitialized("webView");
                        throw null;
                    }
                    // Both safe-area CSS variables are reset to 0px on every app-host page once it
                    // has loaded.
                    pageView.evaluateJavascript("document.documentElement.style.setProperty('--dc-native-safe-top','0px');document.documentElement.style.setProperty('--dc-native-safe-bottom','0px');",
                            null);
                    MainActivity tokenOwner = (MainActivity) this.host;
                    // The messaging call runs on the messaging executor, and its result goes to a
                    // listener bound to this activity. If getInstance throws
                    // IllegalStateException, the step is skipped and the rest of the page flow
                    // continues.
                    try {
                        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                        UpdateInfoTask task = new UpdateInfoTask();
                        messaging.executor.execute(new PermissionGrantTask(messaging, task, (byte) 7));
                        MainActivityCallback action = new MainActivityCallback(tokenOwner, (byte) 11);
                        DelimiterSpec listener = new DelimiterSpec(action, (byte) 5);
                        task.addOnSuccessListener(MainExecutor.executor, listener);
                    } catch (IllegalStateException e) {
                        // Skipped when messaging cannot be obtained.
                    }
                }
                // Chat mode is on only when the activity is resumed and the URL is a chat URL; the
                // bottom navigation is then refreshed to match.
                MainActivity.chatVisible = ((MainActivity) this.host).resumed && MainActivity.isChatUrl(url);
                ((MainActivity) this.host).updateBottomNav();
                return;
            }
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (this.mode) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.host;
                webView.getClass();
                url.getClass();
                // Only https loads show the progress view; other schemes leave it as it is.
                if (url.startsWith("https://")) {
                    View view = mainActivity.pageProgress;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        AlarmSettingsParser.throwUninitialized("pageProgress");
                        throw null;
                    }
                }
                // Any speech in progress is stopped and the recognizer destroyed on every page
                // start; a null speech helper throws through throwUninitialized.
                SpeechController speechController = mainActivity.speech;
                if (speechController != null) {
                    speechController.stopSpeech();
                    speechController = mainActivity.speech;
                    if (speechController != null) {
                        speechController.destroyRecognizer();
                        return;
                    } else {
                        AlarmSettingsParser.throwUninitialized("speech");
                        throw null;
                    }
                }
                AlarmSettingsParser.throwUninitialized("speech");
                throw null;
            default:
                super.onPageStarted(webView, url, bitmap);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (this.mode) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.host;
                webView.getClass();
                webResourceRequest.getClass();
                webResourceError.getClass();
                // Errors on subresources are ignored; only a failed main-frame load changes the
                // UI.
                if (webResourceRequest.isForMainFrame()) {
                    View view = mainActivity.pageProgress;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipe;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            mainActivity.hideIntro();
                            String failedUrl = webResourceRequest.getUrl().toString();
                            failedUrl.getClass();
                            Uri url = webResourceRequest.getUrl();
                            url.getClass();
                            // For app-host URLs the offline cache decides: a stored entry is
                            // loaded through loadCachedOrOffline, with a cached status shown when
                            // online; otherwise the offline list is shown. Failures on other hosts
                            // only reset the loading UI.
                            if (MainActivity.isAppHost(url)) {
                                OfflineCache offlineCache = mainActivity.offline;
                                if (offlineCache == null) {
                                    AlarmSettingsParser.throwUninitialized("offline");
                                    throw null;
                                }
                                if (offlineCache.lookup(failedUrl) != null) {
                                    mainActivity.loadCachedOrOffline(failedUrl);
                                    if (mainActivity.isNetworkOnline()) {
                                        mainActivity.showStatus("cached");
                                    }
                                } else {
                                    mainActivity.showOfflineList(failedUrl);
                                }
                            }
                            return;
                        }
                        AlarmSettingsParser.throwUninitialized("swipe");
                        throw null;
                    }
                    AlarmSettingsParser.throwUninitialized("pageProgress");
                    throw null;
                }
                return;
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.mode) {
            case 1:
                webView.getClass();
                renderProcessGoneDetail.getClass();
                MainActivity mainActivity = (MainActivity) this.host;
                // The URL is resolved before the dead WebView is removed and destroyed, so the
                // rebuilt one can reload the same page.
                String resolveCurrentUrl = mainActivity.resolveCurrentUrl();
                ViewGroup viewGroup = mainActivity.webHolder;
                if (viewGroup != null) {
                    WebView webView2 = mainActivity.webView;
                    if (webView2 != null) {
                        viewGroup.removeView(webView2);
                        WebView webView3 = mainActivity.webView;
                        if (webView3 != null) {
                            webView3.destroy();
                            mainActivity.setupWebView();
                            mainActivity.loadOnlineUrl(resolveCurrentUrl);
                            // Returning true tells WebView the crash was handled, so the app
                            // process keeps running.
                            return true;
                        }
                        AlarmSettingsParser.throwUninitialized("webView");
                        throw null;
                    }
                    AlarmSettingsParser.throwUninitialized("webView");
                    throw null;
                }
                AlarmSettingsParser.throwUninitialized("webHolder");
                throw null;
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        BaseActivity hostActivity = this.host;
        switch (this.mode) {
            // Bubble mode keeps only the chat host inside the bubble. Any other host opens the
            // main activity with the URL in notification_url, and returning true stops the bubble
            // WebView from loading it.
            case 0: {
                BubbleActivity bubbleActivity = (BubbleActivity) hostActivity;
                webView.getClass();
                webResourceRequest.getClass();
                Uri url = webResourceRequest.getUrl();
                boolean external = !AlarmSettingsParser.areEqual(url.getHost(), "chat.brightpath.example");
                if (external) {
                    bubbleActivity.startActivity(new Intent(bubbleActivity, MainActivity.class).putExtra("notification_url", url.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return external;
            }
            default: {
                MainActivity mainActivity = (MainActivity) hostActivity;
                webView.getClass();
                webResourceRequest.getClass();
                Uri uri = webResourceRequest.getUrl();
                String scheme = uri.getScheme();
                // A URL with no scheme is handed to openExternal and never loaded here.
                if (scheme == null) {
                    mainActivity.openExternal(uri);
                    return true;
                }
                switch (scheme) {
                    case "http":
                    case "https":
                        break;
                    // Custom-scheme commands always return true, so WebView never tries to load
                    // them, and a missing host or unknown command is ignored. For open with u set
                    // to a page, that page loads live when online and from cache or the offline
                    // view otherwise.
                    case "dcapp": {
                        // In-app commands: dcapp://open?u=..., dcapp://retry, dcapp://permissions
                        String command = uri.getHost();
                        if (command != null) {
                            switch (command) {
                                case "open": {
                                    String target = uri.getQueryParameter("u");
                                    if (target != null) {
                                        if (mainActivity.isNetworkOnline()) {
                                            mainActivity.loadOnlineUrl(target);
                                        } else {
                                            mainActivity.loadCachedOrOffline(target);
                                        }
                                    }
                                    break;
                                }
                                case "retry":
                                    if (mainActivity.isNetworkOnline()) {
                                        // Retry prefers the pending URL and falls back to the
                                        // current one; when offline it only shows a short toast.
                                        String pendingUrl = mainActivity.failedUrl;
                                        mainActivity.loadOnlineUrl(pendingUrl == null ? mainActivity.resolveCurrentUrl() : pendingUrl);
                                    } else {
                                        Toast.makeText(mainActivity, "এখনো ইন্টারনেট নেই", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "permissions":
                                    mainActivity.showOnboardingDialog(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return true;
                    }
                    default:
                        // Any scheme other than http, https and the command scheme is handed to
                        // openExternal.
                        mainActivity.openExternal(uri);
                        return true;
                }
                // http and https links leave the app only when the host is not the app host.
                if (!MainActivity.isAppHost(uri)) {
                    mainActivity.openExternal(uri);
                    return true;
                }
                // Main-frame app links are rerouted: offline they take the cache path, and while a
                // cached page is on screen they go through loadOnlineUrl so the app's own loading
                // replaces it. Otherwise, and for subframes, false lets WebView load normally.
                if (webResourceRequest.isForMainFrame()) {
                    if (!mainActivity.isNetworkOnline()) {
                        mainActivity.loadCachedOrOffline(uri.toString());
                        return true;
                    }
                    if (mainActivity.archiveFor != null || mainActivity.showingOfflineList) {
                        String target = uri.toString();
                        target.getClass();
                        mainActivity.loadOnlineUrl(target);
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
