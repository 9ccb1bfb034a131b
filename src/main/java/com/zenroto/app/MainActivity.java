/*
 * Hosts the app's web content in one WebView and decides what it shows: the live site, a saved
 * copy of one page, or a generated list of saved pages. Three fields hold that mode: archiveFor,
 * showingOfflineList and failedUrl. Loading, refresh, connectivity, navigation and state-saving
 * code all read and reset them. onCreate must run first. It binds the views, builds the bottom bar
 * and calls setupWebView, then picks the start page from a call-answer intent, saved state, intent
 * data or extras, or the stored last URL. Call mode switches audio routing, a proximity wake lock,
 * screen-on and lock-screen display together.
 */
package com.zenroto.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.AlarmSettingsParser;
import unnamed.AlertBuilder;
import unnamed.AlertParams;
import unnamed.Api26SystemBarController;
import unnamed.Api30SystemBarController;
import unnamed.Api35SystemBarController;
import unnamed.ApiHelper;
import unnamed.AppComponent;
import unnamed.AppUpdateManager;
import unnamed.ArrayUtils;
import unnamed.AudioDeviceCallbackImpl;
import unnamed.OnBackPressedCallback;
import unnamed.BaseActivity;
import unnamed.BridgeCallTask;
import unnamed.BridgeTask;
import unnamed.CallData;
import unnamed.CallRepository;
import unnamed.ChatState;
import unnamed.ClipApi;
import unnamed.CollectionOps;
import unnamed.ComponentScope;
import unnamed.ConnectivityCallback;
import unnamed.ContextHelper;
import unnamed.DebugLog;
import unnamed.DecorViewWrapper;
import unnamed.DelimiterSpec;
import unnamed.DownloadUpdateClickListener;
import unnamed.EdgeToEdgeApi31;
import unnamed.EdgeToEdgeBase;
import unnamed.EmptyList;
import unnamed.EventComparator;
import unnamed.ExplainedContent;
import unnamed.InitConfig;
import unnamed.Insets;
import unnamed.InsetsTypes;
import unnamed.IntMath;
import unnamed.IterableUtils;
import unnamed.LazyHolder;
import unnamed.LegacySystemBarController;
import unnamed.LineIterator;
import unnamed.MainActivityCallback;
import unnamed.MainDownloadListener;
import unnamed.MainExecutor;
import unnamed.MainWebChromeClient;
import unnamed.MainWebViewClient;
import unnamed.MathUtils;
import unnamed.MessagingSetup;
import unnamed.NavClickListener;
import unnamed.NavItem;
import unnamed.NumberParser;
import unnamed.OfflineCache;
import unnamed.PermissionDialogListener;
import unnamed.PermissionList;
import unnamed.PrayerAlarms;
import unnamed.ResultCallback;
import unnamed.ResultLauncher;
import unnamed.ServiceProvider;
import unnamed.SetUtils;
import unnamed.SpeechController;
import unnamed.StringUtils;
import unnamed.UpdateCheckTask;
import unnamed.UpdateDialogRunnable;
import unnamed.UpdateDismissListener;
import unnamed.UpdateInfoTask;
import unnamed.ViewCompatHelper;
import unnamed.WebBridge;
import unnamed.WindowCompatHelper;
import unnamed.WindowInsetsCompat;

public final class MainActivity extends BaseActivity {
    /**
     * Static and volatile so code on other threads sees the latest value. onResume sets it from
     * whether the current URL is a chat URL, and onPause clears it.
     */
    public static volatile boolean chatVisible;
    /**
     * Main-looper handler used for every delayed task here. onDestroy removes all of its callbacks
     * and messages in one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled in onCreate in display order, keyed back, home, chat, saved and refresh.
     * updateBottomNav highlights the entry whose key matches the current section and fades the
     * back entry.
     */
    public final LinkedHashMap navItems = new LinkedHashMap();
    /**
     * Read only through getAudioManager; getPrefs does the same for the preferences holder below.
     */
    public final LazyHolder audioManagerLazy = new LazyHolder(new ServiceProvider(this, (byte) 0));
    public final LazyHolder prefsLazy = new LazyHolder(new ServiceProvider(this, (byte) 1));
    public FrameLayout root;
    public LinearLayout content;
    public FrameLayout webHolder;
    public SwipeRefreshLayout swipe;
    public LinearProgressIndicator pageProgress;
    public LinearLayout bottomBar;
    public TextView statusBanner;
    public FrameLayout fullscreenHolder;
    public View intro;
    public WebView webView;
    public OfflineCache offline;
    public AppUpdateManager appUpdateManager;
    public SpeechController speech;
    /**
     * When non-null, the WebView shows a saved copy of this online URL. loadOnlineUrl and
     * showOfflineList reset it, and onSaveInstanceState stores it under archive_for.
     */
    public String archiveFor;
    /**
     * True while the generated saved-pages list is on screen. It is saved as offline_list so a
     * recreated activity rebuilds the list instead of restoring history.
     */
    public boolean showingOfflineList;
    /**
     * URL that failed when the list was shown. Refresh and a return to online try it before the
     * current URL.
     */
    public String failedUrl;
    /**
     * Uptime in ms when onCreate showed the intro. hideIntro measures introMinDuration from this
     * moment.
     */
    public long introShownAt;
    public boolean introHidden;
    /**
     * Guards call-only behavior. routeAudio does nothing without it, setCallMode returns early
     * when it already matches, onPause keeps the WebView running while it is set, and it hides the
     * bottom bar.
     */
    public boolean inCall;
    /**
     * Non-null only between updateWakeLock acquiring it for an earpiece call and releasing it.
     */
    public PowerManager.WakeLock proximityWakeLock;
    public AudioDeviceCallbackImpl audioDeviceCallback;
    public boolean keyboardVisible;
    /**
     * Last insets seen. updateSystemBarPadding returns at once while this is null, so bars and
     * padding stay untouched until the first insets arrive.
     */
    public WindowInsetsCompat lastInsets;
    /**
     * Non-null while a fullscreen view from the web page is shown. It also hides the bottom bar,
     * and exitFullscreen clears it together with customViewCallback.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback filePathCallback;
    public PermissionRequest pendingPermissionRequest;
    /**
     * Call URL parked while callPermissionLauncher asks for microphone or camera.
     */
    public String pendingCallUrl;
    /**
     * Set to 3 when the full-screen-intent settings page is opened. onResume sees 3, resets it to
     * 0 and goes on to the battery-optimization request.
     */
    public byte pendingSettingsStep;
    /**
     * Assigned only after registration succeeds, so onDestroy unregisters only a callback that was
     * registered.
     */
    public ConnectivityCallback networkCallback;
    public BridgeCallTask pendingBridgeCall;
    public boolean resumed;
    public ExplainedContent pendingDownload;
    public String lastTrackedUrl;
    /**
     * Minimum intro time in ms. onCreate sets it to 0 when restored history already has a page, so
     * the intro can go at once.
     */
    public short introMinDuration = 900;
    /**
     * Defaults to speaker. Together with inCall it decides whether the proximity wake lock is
     * held.
     */
    public boolean speakerOn = true;
    /**
     * Last known connectivity. onConnectivityChanged acts only when a fresh check differs from
     * this, and onCreate sets the starting value.
     */
    public boolean wasOnline = true;
    /**
     * The seven launchers are assigned once in the constructor. The permission launchers share one
     * contract code and differ by their callback's code.
     */
    public final ResultLauncher updateFlowLauncher;
    public final ResultLauncher fileChooserLauncher;
    public final ResultLauncher onboardingPermissionLauncher;
    public final ResultLauncher webPermissionLauncher;
    public final ResultLauncher callPermissionLauncher;
    public final ResultLauncher singlePermissionLauncher;
    public final ResultLauncher settingsResultLauncher;
    /**
     * Hides the banner after the online message. showStatus removes it before every change, so at
     * most one hide is pending.
     */
    public final BridgeTask hideBannerTask;

    /**
     * Accepts only https URIs whose host equals a listed domain or ends with a dot plus one. A
     * null host, as for file or data URIs, or an http scheme is rejected first.
     */
    public static boolean isAppHost(Uri uri) {
        String host = uri.getHost();
        if (host == null || !AlarmSettingsParser.areEqual(uri.getScheme(), "https")) {
            return false;
        }
        List list = ArrayUtils.asList(new String[]{"brightpath.example", "www.brightpath.example", "chat.brightpath.example"});
        if (!list.isEmpty()) {
            for (String str : (List<String>) list) {
                // The added dot means a subdomain such as "m." plus a listed name matches. A host
                // that only ends with the same letters, with no dot before them, does not.
                if (host.equals(str) || host.endsWith("." + str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for the chat host under any scheme, since that check runs before isAppHost's https
     * test. Also true for any https app host whose path starts with /chat. Null gives false.
     */
    public static boolean isChatUrl(String str) {
        if (str == null) {
            return false;
        }
        Uri uri = Uri.parse(str);
        if (AlarmSettingsParser.areEqual(uri.getHost(), "chat.brightpath.example")) {
            return true;
        }
        if (isAppHost(uri)) {
            String path = uri.getPath();
            // A URI without a path is treated as an empty path, which cannot start with /chat.
            if (path == null) {
                path = "";
            }
            if (path.startsWith("/chat")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a dotted version part by part against the built-in 2.3.0 and is true only when the
     * given one is strictly higher. Parts that don't parse count as 0. For example "2.10" beats
     * 2.3.0 because 10 > 3, "2.3" equals it and gives false, and "2.2.9" loses at the second part.
     */
    public static boolean isVersionNewer(String str) {
        Integer zero = 0;
        Iterable remoteParts = StringUtils.split(str, new char[]{'.'});
        ArrayList remote = new ArrayList<>(CollectionOps.collectionSizeOrDefault(remoteParts));
        for (String part : (Iterable<String>) remoteParts) {
            Integer parsed = NumberParser.toIntOrNull(part);
            remote.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
        }
        Iterable installedParts = StringUtils.split("2.3.0", new char[]{'.'});
        ArrayList installed = new ArrayList<>(CollectionOps.collectionSizeOrDefault(installedParts));
        for (String part : (Iterable<String>) installedParts) {
            Integer parsed = NumberParser.toIntOrNull(part);
            installed.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
        }
        int max = Math.max(remote.size(), installed.size());
        for (int i = 0; i < max; i++) {
            int intValue = ((Number) (i >= 0 && i < remote.size() ? remote.get(i) : zero)).intValue();
            int intValue2 = ((Number) (i >= 0 && i < installed.size() ? installed.get(i) : zero)).intValue();
            if (intValue != intValue2) {
                return intValue > intValue2;
            }
        }
        return false;
    }

    /**
     * Takes the first non-null of four extras in a fixed order and normalizes it. Since
     * normalizing never returns null, any present value yields some URL, and an off-site one
     * yields the home page.
     */
    public static String urlFromIntent(Intent intent) {
        String string = intent.getStringExtra("notification_url");
        if (string == null && (string = intent.getStringExtra("url")) == null && (string = intent.getStringExtra("link")) == null && (string = intent.getStringExtra("click_action")) == null) {
            return null;
        }
        return normalizeUrl(string);
    }

    /**
     * Turns a link into an absolute URL on an app host. Null, blank or off-site input falls back
     * to the home URL. The root's trailing slash is trimmed first, so "post/5" becomes root +
     * "/post/5" and "?p=1" becomes root + "?p=1", with no double slash.
     */
    public static String normalizeUrl(String str) {
        if (str != null && !StringUtils.isBlank(str)) {
            String obj = StringUtils.trim(str).toString();
            if (!StringUtils.startsWith(obj, "http://") && !obj.startsWith("https://")) {
                String trimEnd = StringUtils.trimEnd("https://www.brightpath.example/", '/');
                String absoluteUrl;
                // Path, query and fragment starts are joined to the root directly. Anything else
                // is treated as a relative path and gets a slash.
                if (!obj.startsWith("/") && !obj.startsWith("?") && !obj.startsWith("#")) {
                    absoluteUrl = trimEnd + "/" + obj;
                } else {
                    absoluteUrl = trimEnd + obj;
                }
                Uri parse = Uri.parse(absoluteUrl);
                if (isAppHost(parse)) {
                    String uri = parse.toString();
                    uri.getClass();
                    return uri;
                }
            } else {
                Uri parse = Uri.parse(obj);
                if (isAppHost(parse)) {
                    String uri = parse.toString();
                    uri.getClass();
                    return uri;
                }
            }
        }
        return "https://www.brightpath.example/";
    }

    /**
     * Accepts intent data in two forms. An https app URL is used unchanged. For a zenroto-scheme
     * URI only the path is normalized, so its host part is dropped. Any other data gives null, so
     * the caller goes on to the extras.
     */
    public static String urlFromData(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        if (AlarmSettingsParser.areEqual(data.getScheme(), "https") && isAppHost(data)) {
            return data.toString();
        }
        if (AlarmSettingsParser.areEqual(data.getScheme(), "zenroto")) {
            return normalizeUrl(data.getPath());
        }
        return null;
    }

    /**
     * Returns false unless the intent has the call-answer action and a call_public_id extra, so
     * callers fall through to normal routing. It trusts the stored ringing call only if its id
     * matches the extra. It then clears ringing state, shows over the lock screen and loads the
     * answer URL, asking first for missing microphone, and camera for video calls.
     */
    public final boolean handleCallAnswerIntent(Intent intent) {
        String stringExtra;
        if (AlarmSettingsParser.areEqual(intent == null ? null : intent.getAction(), "com.zenroto.app.CALL_ANSWER") && (stringExtra = intent.getStringExtra("call_public_id")) != null) {
            CallData session = CallRepository.getRingingCall(this);
            if (session == null || !AlarmSettingsParser.areEqual(session.publicId, stringExtra)) {
                session = null;
            }
            CallRepository.clearRinging(this, stringExtra);
            // Later getIntent calls in this instance no longer see the call-answer action.
            setIntent(new Intent(this, MainActivity.class));
            setShowOverLockScreen(true);
            this.handler.postDelayed(new BridgeTask(this, (byte) 0), 60000L);
            // Uses the stored call's API base when its id matched. Otherwise the chat host is
            // built with the id from the extra. The id is URL-encoded either way.
            String str = session != null ? session.apiBase + "/?dc_answer=" + Uri.encode(session.publicId) : "https://chat.brightpath.example/?dc_answer=" + Uri.encode(stringExtra);
            boolean areEqual = AlarmSettingsParser.areEqual(intent.getStringExtra("call_type"), "video");
            PermissionList permissionList = new PermissionList(10);
            if (ContextHelper.checkPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                permissionList.add("android.permission.RECORD_AUDIO");
            }
            if (areEqual && ContextHelper.checkPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                permissionList.add("android.permission.CAMERA");
            }
            PermissionList distinct = MathUtils.distinct(permissionList);
            // With nothing missing the call loads at once. Otherwise the URL waits in
            // pendingCallUrl for the permission result.
            if (distinct.isEmpty()) {
                loadOnlineUrl(str);
                return true;
            }
            this.pendingCallUrl = str;
            this.callPermissionLauncher.launch((String[]) distinct.toArray(new String[0]));
            return true;
        }
        return false;
    }

    /**
     * Once introHidden is set, later calls return. If less than introMinDuration has passed, it
     * posts a task for the remainder and returns without hiding. For example, a call 300 ms after
     * showing with the 900 ms minimum posts it for 600 ms. Otherwise it fades the intro out over
     * 320 ms.
     */
    public final void hideIntro() {
        if (this.introHidden) {
            return;
        }
        long uptimeMillis = this.introMinDuration - (SystemClock.uptimeMillis() - this.introShownAt);
        if (uptimeMillis > 0) {
            this.handler.postDelayed(new BridgeTask(this, (byte) 3), uptimeMillis);
            return;
        }
        // Set before the fade starts so a call during the animation does not start a second one.
        this.introHidden = true;
        View view = this.intro;
        if (view == null) {
            AlarmSettingsParser.throwUninitialized("intro");
            throw null;
        }
        view.animate().alpha(0.0f).setDuration(320L).withEndAction(new BridgeTask(this, (byte) 4)).start();
    }

    /**
     * Online means the active network reports internet capability. A missing manager, no active
     * network or missing capabilities all count as offline.
     */
    public final boolean isNetworkOnline() {
        Network activeNetwork;
        NetworkCapabilities networkCapabilities;
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager == null || (activeNetwork = connectivityManager.getActiveNetwork()) == null || (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) == null) {
            return false;
        }
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Order of choice: the archived page's online URL, then the WebView's URL if it is https, then
     * stored last_url, then home. The https filter keeps local file URLs of archives and the
     * generated list page out of the result.
     */
    public final String resolveCurrentUrl() {
        String str = this.archiveFor;
        if (str == null) {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                String url = webView2.getUrl();
                String httpsUrl = null;
                if (url != null && url.startsWith("https://")) {
                    httpsUrl = url;
                }
                return httpsUrl == null ? getPrefs().getString("last_url", "https://www.brightpath.example/") : httpsUrl;
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        return str;
    }

    /**
     * Lists runtime permissions still denied: notifications only on API 33 and up, then microphone
     * and camera. An empty result means all are granted.
     */
    public final PermissionList getMissingPermissions() {
        PermissionList permissionList = new PermissionList(10);
        if (Build.VERSION.SDK_INT >= 33 && ContextHelper.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.POST_NOTIFICATIONS");
        }
        if (ContextHelper.checkPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.RECORD_AUDIO");
        }
        if (ContextHelper.checkPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.CAMERA");
        }
        return MathUtils.distinct(permissionList);
    }

    /**
     * Ignores calls after destroy and calls where state has not changed. Going offline only shows
     * the offline banner. Coming online shows the online banner and, when an archive or the list
     * is on screen, loads live content: the archived URL, else the failed URL, else the current
     * one.
     */
    public final void onConnectivityChanged() {
        if (isDestroyed()) {
            return;
        }
        boolean isNetworkOnline = isNetworkOnline();
        if (isNetworkOnline == this.wasOnline) {
            return;
        }
        this.wasOnline = isNetworkOnline;
        if (!isNetworkOnline) {
            showStatus("offline");
            return;
        }
        showStatus("online");
        // A live page is left as it is; only archive or list mode triggers a reload.
        if (this.archiveFor == null && !this.showingOfflineList) {
            return;
        }
        String str = this.archiveFor;
        if (str == null) {
            str = this.failedUrl;
            if (str == null) {
                str = resolveCurrentUrl();
            }
        }
        loadOnlineUrl(str);
    }

    /**
     * Entry point for live content. Offline, it hands over to loadCachedOrOffline. Online, it
     * leaves archive and list mode and hides the banner unless it shows the online text. It then
     * sets the cache mode and loads the URL.
     */
    public final void loadOnlineUrl(String str) {
        if (!isNetworkOnline()) {
            loadCachedOrOffline(str);
            return;
        }
        this.archiveFor = null;
        this.showingOfflineList = false;
        this.failedUrl = null;
        TextView textView = this.statusBanner;
        if (textView != null) {
            // The online banner is kept so its timed hide can finish; any other message is hidden
            // now.
            if (!AlarmSettingsParser.areEqual(textView.getText().toString(), getString(R.string.online_banner))) {
                showStatus(null);
            }
            WebView webView = this.webView;
            if (webView != null) {
                // -1 is WebSettings.LOAD_DEFAULT.
                webView.getSettings().setCacheMode(-1);
                WebView webView2 = this.webView;
                if (webView2 != null) {
                    webView2.loadUrl(str);
                    return;
                } else {
                    AlarmSettingsParser.throwUninitialized("webView");
                    throw null;
                }
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("statusBanner");
        throw null;
    }

    /**
     * Hands a link to another app. intent: URIs are parsed (flag 1 is Intent.URI_INTENT_SCHEME)
     * and limited as below, and other URIs become a VIEW intent. Any failure, including no app to
     * handle it, shows a short toast instead of throwing.
     */
    public final void openExternal(Uri uri) {
        try {
            Intent intent;
            if (AlarmSettingsParser.areEqual(uri.getScheme(), "intent")) {
                intent = Intent.parseUri(uri.toString(), 1);
                // Links from web content may only reach browsable activities.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves resolution to the intent's action, data
                // and categories.
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent("android.intent.action.VIEW", uri);
            }
            startActivity(intent);
        } catch (Exception unused) {
            Toast.makeText(this, "এই লিংকটি খোলার মতো অ্যাপ পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a saved copy when a URL is given. If one exists it is shown by file URL, and
     * archiveFor records the online URL so other code knows an archive is on screen. With no URL
     * or no copy it shows the saved-pages list with this URL as the failed one. The offline banner
     * appears only when the device is offline.
     */
    public final void loadCachedOrOffline(String str) {
        File file = null;
        if (str != null) {
            OfflineCache offlineCache = this.offline;
            if (offlineCache == null) {
                AlarmSettingsParser.throwUninitialized("offline");
                throw null;
            }
            file = offlineCache.archivedFileFor(str);
        }
        if (!isNetworkOnline()) {
            showStatus("offline");
        }
        if (file != null) {
            this.archiveFor = str;
            this.showingOfflineList = false;
            WebView webView = this.webView;
            if (webView != null) {
                webView.loadUrl(Uri.fromFile(file).toString());
                updateBottomNav();
                return;
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        // The list is also shown for a null URL, and then there is no failed-page notice.
        showOfflineList(str);
    }

    /**
     * A live page reloads in place when online, or falls back to a saved copy of the current URL
     * when offline. In archive or list mode, being online loads the live URL: archived, then
     * failed, then current. Being offline stops the spinner, shows a toast and leaves the view as
     * it is.
     */
    public final void refreshPage() {
        if (!this.showingOfflineList && this.archiveFor == null) {
            if (!isNetworkOnline()) {
                loadCachedOrOffline(resolveCurrentUrl());
                return;
            }
            WebView webView = this.webView;
            if (webView != null) {
                webView.reload();
                return;
            } else {
                AlarmSettingsParser.throwUninitialized("webView");
                throw null;
            }
        }
        if (isNetworkOnline()) {
            String url = this.archiveFor;
            if (url == null) {
                url = this.failedUrl;
                if (url == null) {
                    url = resolveCurrentUrl();
                }
            }
            loadOnlineUrl(url);
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = this.swipe;
        if (swipeRefreshLayout != null) {
            // The spinner must be stopped here because no load is started that could end it.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "এখনো ইন্টারনেট নেই", Toast.LENGTH_SHORT).show();
        } else {
            AlarmSettingsParser.throwUninitialized("swipe");
            throw null;
        }
    }

    /**
     * Opens the system prompt only when the app is not yet exempt. A missing settings activity is
     * ignored.
     */
    public final void requestBatteryOptimizationExemption() {
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            return;
        }
        try {
            startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + getPackageName())));
        } catch (Exception unused) {
        }
    }

    /**
     * Works only in a call. It records the choice, picks an output, then updates the wake lock. On
     * API 31 and up, it takes the first available communication device by preference: speaker for
     * speaker mode, otherwise Bluetooth SCO, BLE headset, wired headset, wired headphones, USB
     * headset, then earpiece. Older versions toggle Bluetooth SCO and the speakerphone flag.
     * Errors are swallowed.
     */
    public final void routeAudio(boolean speaker) {
        if (!this.inCall) {
            return;
        }
        this.speakerOn = speaker;
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                Iterable availableCommunicationDevices = getAudioManager().getAvailableCommunicationDevices();
                availableCommunicationDevices.getClass();
                // Speaker, or else headsets and earpiece in order of preference.
                Iterator it = (speaker ? MathUtils.singletonList(Integer.valueOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)) : ArrayUtils.asList(new Integer[]{AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE})).iterator();
                AudioDeviceInfo audioDeviceInfo = null;
                // The outer loop follows preference order, so a wired headset wins over the
                // earpiece whatever order the system lists devices in.
                while (it.hasNext()) {
                    int intValue = ((Number) it.next()).intValue();
                    for (Object device : availableCommunicationDevices) {
                        if (((AudioDeviceInfo) device).getType() == intValue) {
                            audioDeviceInfo = (AudioDeviceInfo) device;
                            break;
                        }
                    }
                    if (audioDeviceInfo != null) {
                        break;
                    }
                }
                // If no preferred type is present, the current communication device is left
                // unchanged.
                if (audioDeviceInfo != null) {
                    ApiHelper.setCommunicationDevice(getAudioManager(), audioDeviceInfo);
                }
            } else {
                // Finding an SCO output leaves the block early and skips the SCO shutdown below.
                // Speaker mode, or having no SCO output, falls through and turns SCO off if it is
                // on.
                bluetooth:
                {
                    if (!speaker) {
                        AudioDeviceInfo[] devices = getAudioManager().getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                        devices.getClass();
                        for (AudioDeviceInfo device : devices) {
                            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                getAudioManager().startBluetoothSco();
                                getAudioManager().setBluetoothScoOn(true);
                                break bluetooth;
                            }
                        }
                    }
                    if (getAudioManager().isBluetoothScoOn()) {
                        getAudioManager().stopBluetoothSco();
                        getAudioManager().setBluetoothScoOn(false);
                    }
                }
                // Runs on both paths, so a Bluetooth route also ends with speakerphone off.
                getAudioManager().setSpeakerphoneOn(speaker);
            }
        } catch (Exception unused) {
        }
        // Earpiece routing needs the proximity lock and speaker routing drops it, because
        // updateWakeLock reads speakerOn.
        updateWakeLock();
    }

    /**
     * Null hides the banner. "online" shows online colors and hides after 2500 ms. "cached" shows
     * the saved-copy text, and any other value, such as "offline", shows the offline text. Neither
     * of these two hides on its own. Pending hides are cancelled first so an old timer cannot hide
     * a newer message.
     */
    public final void showStatus(String str) {
        this.handler.removeCallbacks(this.hideBannerTask);
        TextView banner = this.statusBanner;
        if (banner == null) {
            AlarmSettingsParser.throwUninitialized("statusBanner");
            throw null;
        }
        if (str == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        if (!str.equals("online")) {
            String string = str.equals("cached") ? "সার্ভারে পৌঁছানো যাচ্ছে না — সংরক্ষিত কপি দেখানো হচ্ছে" : getString(R.string.offline_banner);
            banner.setText(string);
            banner.setBackgroundColor(getColor(R.color.offline_bg));
            banner.setTextColor(getColor(R.color.offline_text));
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setText(R.string.online_banner);
            banner.setBackgroundColor(getColor(R.color.online_bg));
            banner.setTextColor(getColor(R.color.online_text));
            banner.setVisibility(View.VISIBLE);
            this.handler.postDelayed(this.hideBannerTask, 2500L);
        }
    }

    /**
     * Acts only on a change. Entering sets mode 3 (AudioManager.MODE_IN_COMMUNICATION), keeps the
     * screen on, listens for device changes and routes to the speaker. Leaving stops listening,
     * drops the wake lock and clears routing. It then returns to mode 0 (MODE_NORMAL), lets the
     * screen sleep and stops showing over the lock screen. Insets are reapplied either way because
     * inCall hides or shows the bottom bar.
     */
    public final void setCallMode(boolean active) {
        if (this.inCall == active) {
            return;
        }
        // Set before routeAudio, which returns early unless inCall is already true.
        this.inCall = active;
        try {
            if (active) {
                getAudioManager().setMode(3);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                updateAudioDeviceCallback(true);
                routeAudio(true);
            } else {
                updateAudioDeviceCallback(false);
                // With inCall already false, updateWakeLock releases the lock. speakerOn goes back
                // to its default for the next call.
                this.speakerOn = true;
                updateWakeLock();
                try {
                    if (Build.VERSION.SDK_INT >= 31) {
                        getAudioManager().clearCommunicationDevice();
                    } else {
                        getAudioManager().setSpeakerphoneOn(false);
                        if (getAudioManager().isBluetoothScoOn()) {
                            getAudioManager().stopBluetoothSco();
                            getAudioManager().setBluetoothScoOn(false);
                        }
                    }
                } catch (Exception unused) {
                }
                getAudioManager().setMode(0);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setShowOverLockScreen(false);
            }
        } catch (Exception unused2) {
        }
        updateSystemBarPadding();
    }

    /**
     * Shows a generated page of saved pages. It enters list mode first so other methods see it,
     * and shows the offline banner when offline. The page lists saved entries in the comparator's
     * order, with a notice that depends on the failed URL and two action links on a dcapp scheme.
     * The template's indentation is stripped before it loads with no base URL, and the spinner and
     * nav are then updated.
     */
    public final void showOfflineList(String failedUrl) {
        String notice;
        this.showingOfflineList = true;
        this.archiveFor = null;
        this.failedUrl = failedUrl;
        if (!isNetworkOnline()) {
            showStatus("offline");
        }
        WebView webView = this.webView;
        if (webView == null) {
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        OfflineCache offlineCache = this.offline;
        if (offlineCache == null) {
            AlarmSettingsParser.throwUninitialized("offline");
            throw null;
        }
        List sortedWith = IterableUtils.sortedWith(offlineCache.listArchives(), new EventComparator((byte) 3));
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy, h:mm a", new Locale("", ""));
        String join = IterableUtils.joinToString(sortedWith, "", new DelimiterSpec(format, (byte) 3), 30);
        // Three cases: a failed URL while offline, a failed URL while online, or no failed URL and
        // no notice. The network is checked again here rather than reused from above.
        if (failedUrl != null && !isNetworkOnline()) {
            notice = "<div class=\"notice\">ইন্টারনেট নেই, আর এই পাতাটি এখনো সংরক্ষিত হয়নি। নিচের সংরক্ষিত পাতাগুলো পড়তে পারেন।</div>";
        } else if (failedUrl != null) {
            notice = "<div class=\"notice\">পাতাটি খোলা যায়নি। একটু পরে আবার চেষ্টা করুন।</div>";
        } else {
            notice = "";
        }
        // An empty archive gets an explanatory box instead of a list wrapper. The count label is
        // likewise left empty then.
        String list = sortedWith.isEmpty() ? "<div class=\"empty\">এখনো কোনো পাতা সংরক্ষিত হয়নি।<br>ইন্টারনেট থাকা অবস্থায় যে পোস্টগুলো খুলবেন, সেগুলো নিজে থেকেই এখানে জমা হবে এবং ইন্টারনেট ছাড়াও পড়া যাবে।</div>" : IntMath.wrap("<div class=\"list\">", join, "</div>");
        String count = !sortedWith.isEmpty() ? "" + sortedWith.size() + "টি পাতা" : "";
        String html = IntMath.appendAll(new StringBuilder("\n            <!doctype html><html lang=\"bn\"><head><meta charset=\"utf-8\">\n            <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n            <style>\n            body{margin:0;font-family:'Noto Sans Bengali','Hind Siliguri',sans-serif;background:#F5F7FB;color:#0F172A}\n            .hero{padding:22px 18px 18px;background:linear-gradient(135deg,#1E9BD7,#0B6FA4);color:#fff}\n            .hero h1{margin:0;font-size:22px}\n            .hero p{margin:6px 0 0;opacity:.9;font-size:14px}\n            .notice{margin:14px 16px 0;padding:12px 14px;border-radius:12px;background:#FFF4E0;color:#8A4B00;font-size:14px;line-height:1.6}\n            .actions{display:flex;gap:10px;margin:14px 16px 0}\n            .btn{flex:1;text-align:center;padding:11px;border-radius:12px;background:#fff;border:1px solid #E6EBF2;color:#1E9BD7;font-weight:600;text-decoration:none;font-size:14px}\n            .list{padding:12px 16px 24px}\n            a.card{display:block;text-decoration:none;color:inherit;background:#fff;border:1px solid #E6EBF2;border-radius:14px;padding:13px 14px;margin-bottom:10px;box-shadow:0 2px 8px rgba(15,23,42,.04)}\n            .card b{display:block;font-size:15px;line-height:1.5}\n            .card span{display:block;margin-top:4px;font-size:12px;color:#64748B;overflow:hidden;text-overflow:ellipsis;white-space:nowrap}\n            .empty{margin:28px 20px;text-align:center;color:#64748B;line-height:1.8;font-size:14px}\n            </style></head><body>\n            <div class=\"hero\"><h1>সংরক্ষিত পাতা</h1><p>ইন্টারনেট ছাড়াই পড়া যাবে")
                .append(count).append("</p></div>\n            ").append(notice)
                .append("\n            <div class=\"actions\"><a class=\"btn\" href=\"dcapp://retry\">আবার চেষ্টা করুন</a><a class=\"btn\" href=\"dcapp://permissions\">অ্যাপের অনুমতি</a></div>\n            "),
                list, "\n            </body></html>\n        ");
        // Strip the template's common indent and its blank first and last lines.
        LineIterator lineIterator = new LineIterator(html);
        // Splits the built HTML into lines. The zero- and one-line branches skip building a new
        // list.
        List lines;
        if (!lineIterator.hasNext()) {
            lines = EmptyList.instance;
        } else {
            Object first = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = MathUtils.singletonList(first);
            } else {
                ArrayList allLines = new ArrayList<>();
                allLines.add(first);
                while (lineIterator.hasNext()) {
                    allLines.add(lineIterator.next());
                }
                lines = allLines;
            }
        }
        // Only non-blank lines count toward the common indent, so empty lines cannot force it to
        // zero.
        ArrayList nonBlankLines = new ArrayList<>();
        Iterator lineIter = lines.iterator();
        while (lineIter.hasNext()) {
            Object line = lineIter.next();
            if (!StringUtils.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }
        ArrayList indents = new ArrayList<>(CollectionOps.collectionSizeOrDefault(nonBlankLines));
        int size = nonBlankLines.size();
        int i = 0;
        while (i < size) {
            Object o = nonBlankLines.get(i);
            i++;
            String line = (String) o;
            int length = line.length();
            int indent = 0;
            // Counts leading whitespace; a line of only whitespace would count as its full length.
            while (true) {
                if (indent >= length) {
                    indent = -1;
                    break;
                }
                char charAt = line.charAt(indent);
                if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            indents.add(Integer.valueOf(indent));
        }
        Iterator indentIter = indents.iterator();
        Comparable smallest;
        // The smallest indent wins. With no non-blank lines it falls back to 0 and nothing is cut.
        if (!indentIter.hasNext()) {
            smallest = null;
        } else {
            smallest = (Comparable) indentIter.next();
            while (indentIter.hasNext()) {
                Comparable candidate = (Comparable) indentIter.next();
                if (smallest.compareTo(candidate) > 0) {
                    smallest = candidate;
                }
            }
        }
        Integer smallestIndent = (Integer) smallest;
        int minIndent;
        if (smallestIndent != null) {
            minIndent = smallestIndent;
        } else {
            minIndent = 0;
        }
        int htmlLength = html.length();
        lines.size();
        int lastIndex = lines.size() - 1;
        ArrayList trimmedLines = new ArrayList<>();
        Iterator trimIter = lines.iterator();
        int index = 0;
        while (trimIter.hasNext()) {
            Object o = trimIter.next();
            int nextIndex = index + 1;
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String line = (String) o;
            String trimmed;
            // Drops the first and last lines only when blank. These are the newline after the
            // template's opening quote and the indent before its closing quote. Other lines lose
            // up to minIndent characters: with minIndent 12, a line indented by 16 keeps 4 spaces,
            // and a shorter line becomes empty.
            if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
                if (minIndent < 0) {
                    DebugLog.negativeCountError("Requested character count ", minIndent);
                    return;
                }
                int cut = line.length();
                if (minIndent <= cut) {
                    cut = minIndent;
                }
                trimmed = line.substring(cut);
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder builder = new StringBuilder(htmlLength);
        // Joins the kept lines with newlines into a builder sized to the untrimmed HTML, which is
        // an upper bound.
        IterableUtils.joinTo(trimmedLines, builder, "\n", "", "", "...", null);
        // With a null base URL the page has no https URL, so resolveCurrentUrl never returns it.
        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
        SwipeRefreshLayout swipeRefreshLayout = this.swipe;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            // Refreshing the nav marks saved as the active tab, since showingOfflineList is now
            // true.
            updateBottomNav();
            return;
        }
        AlarmSettingsParser.throwUninitialized("swipe");
        throw null;
    }

    /**
     * API 27 and up use the activity methods. Older versions toggle the matching window flags.
     */
    public final void setShowOverLockScreen(boolean show) {
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(show);
            setTurnScreenOn(show);
            return;
        }
        Window window = getWindow();
        if (show) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Always false during a call. Otherwise it tells whether the WebView's URL is an https app
     * host, and a null URL parses as empty and gives false.
     */
    public final boolean isOnAppPage() {
        if (this.inCall) {
            return false;
        }
        WebView webView = this.webView;
        if (webView == null) {
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        String url = webView.getUrl();
        Uri parse = Uri.parse(url == null ? "" : url);
        parse.getClass();
        return isAppHost(parse);
    }

    /**
     * Marks onboarding done before deciding. Without force it returns when nothing is missing:
     * runtime permissions, full-screen intent access on API 34 and up, and the battery exemption.
     * Otherwise it shows a dialog whose only action goes to the permission listener.
     */
    public final void showOnboardingDialog(boolean force) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putBoolean("onboarding_v2_done", true).apply();
        NotificationManager notificationManager;
        if (!force && getMissingPermissions().isEmpty() && (Build.VERSION.SDK_INT < 34 || (notificationManager = getSystemService(NotificationManager.class)) == null || notificationManager.canUseFullScreenIntent())) {
            PowerManager powerManager = getSystemService(PowerManager.class);
            if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                return;
            }
        }
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        AlertBuilder alertBuilder = new AlertBuilder(this);
        AlertParams alertParams = alertBuilder.params;
        alertParams.title = "একবার অনুমতি দিন";
        alertParams.message = "";
        PermissionDialogListener permissionDialogListener = new PermissionDialogListener(this);
        alertParams.positiveText = "অনুমতি দিন";
        alertParams.positiveListener = permissionDialogListener;
        alertParams.negativeText = "";
        alertParams.negativeListener = null;
        alertBuilder.create().show();
    }

    /**
     * Works out the active section: saved in archive or list mode, chat for chat URLs, and home
     * for an empty, / or /index.php path on the main hosts. Anything else, such as an article
     * page, highlights no item. Matching items get the brand color, bold text and the pill
     * background. Back is shown at 0.38 alpha when the WebView has no history.
     */
    public final void updateBottomNav() {
        WebView webView = this.webView;
        if (webView == null) {
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        String url = webView.getUrl();
        if (url == null) {
            url = "";
        }
        String str = null;
        if (!this.showingOfflineList && this.archiveFor == null) {
            if (isChatUrl(url)) {
                str = "chat";
            } else {
                Uri parse = Uri.parse(url);
                String host = parse.getHost();
                // Only the two main hosts count as home; the chat host was handled above.
                if (host != null && (host.equals("brightpath.example") || host.equals("www.brightpath.example"))) {
                    Set homePaths = SetUtils.setOf(new String[]{"", "/", "/index.php"});
                    String path = parse.getPath();
                    if (homePaths.contains(path != null ? path : "")) {
                        str = "home";
                    }
                }
            }
        } else {
            str = "saved";
        }
        int color = getColor(R.color.brand_blue);
        int color2 = getColor(R.color.muted);
        for (Map.Entry entry : (Set<Map.Entry>) this.navItems.entrySet()) {
            String key = (String) entry.getKey();
            NavItem navItem = (NavItem) entry.getValue();
            boolean areEqual2 = AlarmSettingsParser.areEqual(key, str);
            int i = areEqual2 ? color : color2;
            navItem.icon.setImageTintList(ColorStateList.valueOf(i));
            navItem.label.setTextColor(i);
            navItem.label.setTypeface(areEqual2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            navItem.pill.setBackground(areEqual2 ? getDrawable(R.drawable.bg_nav_pill) : null);
        }
        NavItem navItem2 = (NavItem) this.navItems.get("back");
        if (navItem2 != null) {
            float f = 0.38f;
            View view = navItem2.root;
            WebView webView2 = this.webView;
            if (webView2 != null) {
                if (webView2.canGoBack()) {
                    f = 1.0f;
                }
                view.setAlpha(f);
            } else {
                AlarmSettingsParser.throwUninitialized("webView");
                throw null;
            }
        }
    }

    /**
     * Holds a proximity screen-off lock only during an earpiece call. It is made once, is not
     * reference-counted, and times out after 14 400 000 ms (4 h). Releasing with the no-proximity
     * flag keeps the screen off until nothing is near the sensor. Devices without that lock level
     * get none, and errors are ignored.
     */
    public final void updateWakeLock() {
        boolean proximity = this.inCall && !this.speakerOn;
        try {
            if (proximity && this.proximityWakeLock == null) {
                PowerManager powerManager = getSystemService(PowerManager.class);
                if (powerManager != null && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "BrightPath:call");
                    // Not reference-counted, so the single release below frees it.
                    newWakeLock.setReferenceCounted(false);
                    newWakeLock.acquire(14400000L);
                    this.proximityWakeLock = newWakeLock;
                    return;
                }
            } else if (!proximity) {
                PowerManager.WakeLock wakeLock = this.proximityWakeLock;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
                }
                this.proximityWakeLock = null;
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Registers at most one device callback, delivered on the main handler, and unregisters it on
     * false. If unregistering throws, the field keeps its value.
     */
    public final void updateAudioDeviceCallback(boolean register) {
        try {
            if (register && this.audioDeviceCallback == null) {
                AudioDeviceCallbackImpl audioDeviceCallbackImpl = new AudioDeviceCallbackImpl(this);
                getAudioManager().registerAudioDeviceCallback(audioDeviceCallbackImpl, this.handler);
                this.audioDeviceCallback = audioDeviceCallbackImpl;
            } else if (!register) {
                if (this.audioDeviceCallback != null) {
                    getAudioManager().unregisterAudioDeviceCallback(this.audioDeviceCallback);
                }
                this.audioDeviceCallback = null;
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Creates the result launchers and the banner-hide task once per instance. The byte codes
     * select behavior inside those helper classes.
     */
    public MainActivity() {
        this.updateFlowLauncher = registerResult(new ComponentScope((byte) 26), new ResultCallback((byte) 3));
        this.fileChooserLauncher = registerResult(new MainActivityCallback(this, (byte) 1), new ResultCallback((byte) 2));
        this.onboardingPermissionLauncher = registerResult(new MainActivityCallback(this, (byte) 3), new ResultCallback((byte) 0));
        this.webPermissionLauncher = registerResult(new MainActivityCallback(this, (byte) 2), new ResultCallback((byte) 0));
        this.callPermissionLauncher = registerResult(new MainActivityCallback(this, (byte) 4), new ResultCallback((byte) 0));
        this.singlePermissionLauncher = registerResult(new MainActivityCallback(this, (byte) 5), new ResultCallback((byte) 1));
        this.settingsResultLauncher = registerResult(new MainActivityCallback(this, (byte) 6), new ResultCallback((byte) 2));
        this.hideBannerTask = new BridgeTask(this, (byte) 1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EdgeToEdgeBase splashScreen;
        if (Build.VERSION.SDK_INT >= 31) {
            splashScreen = new EdgeToEdgeApi31(this);
        } else {
            splashScreen = new EdgeToEdgeBase(this);
        }
        // Installed ahead of super.onCreate and setContentView.
        splashScreen.install();
        super.onCreate(bundle);
        // Content draws behind the system bars. updateSystemBarPadding supplies the padding
        // instead, from the insets the root's listener receives.
        WindowCompatHelper.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);
        this.root = findViewById(R.id.root);
        this.content = findViewById(R.id.content);
        this.webHolder = findViewById(R.id.webHolder);
        this.swipe = findViewById(R.id.swipe);
        this.pageProgress = findViewById(R.id.pageProgress);
        this.bottomBar = findViewById(R.id.bottomBar);
        this.statusBanner = findViewById(R.id.statusBanner);
        this.fullscreenHolder = findViewById(R.id.fullscreenHolder);
        this.intro = findViewById(R.id.intro);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewWrapper decorViewWrapper = new DecorViewWrapper(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        AlarmSettingsParser systemBarController;
        // Chooses a system-bar controller by API level, the same ladder exitFullscreen uses, and
        // sets both bars to light appearance.
        if (sdkInt >= 35) {
            systemBarController = new Api35SystemBarController(window, decorViewWrapper);
        } else if (sdkInt >= 30) {
            systemBarController = new Api30SystemBarController(window, decorViewWrapper);
        } else if (sdkInt >= 26) {
            systemBarController = new Api26SystemBarController(window, decorViewWrapper);
        } else {
            systemBarController = new LegacySystemBarController(window, decorViewWrapper);
        }
        systemBarController.setLightStatusBars(true);
        systemBarController.setLightNavigationBars(true);
        // Keeps the splash screen up for as long as this condition holds.
        splashScreen.setKeepOnScreenCondition(new ComponentScope((byte) 25));
        this.offline = new OfflineCache(this);
        AppComponent appComponent;
        // Builds the shared component once under a class lock so concurrent creators get one
        // instance. The application context is preferred so the static does not hold this
        // activity.
        synchronized (ContextHelper.class) {
            appComponent = ContextHelper.component;
            if (appComponent == null) {
                Context applicationContext = getApplicationContext();
                InitConfig initConfig = new InitConfig(applicationContext == null ? this : applicationContext, false);
                appComponent = ContextHelper.component = new AppComponent(initConfig);
            }
        }
        this.appUpdateManager = (AppUpdateManager) appComponent.provider.get();
        // Uses the application context, so the speech controller does not depend on this
        // activity's context; onDestroy still shuts it down.
        this.speech = new SpeechController(Objects.requireNonNull(getApplicationContext()), new MainActivityCallback(this, (byte) 0));
        MessagingSetup.init(this);
        // FirebaseMessaging.getInstance throws IllegalStateException when Firebase has not been
        // initialized, and that case is skipped.
        try {
            FirebaseMessaging.getInstance().resubscribeTopics();
        } catch (IllegalStateException unused) {
        }
        // Runs on every create, including recreation.
        PrayerAlarms.scheduleNextAlarm(getApplicationContext());
        FrameLayout frameLayout = this.root;
        if (frameLayout == null) {
            AlarmSettingsParser.throwUninitialized("root");
            throw null;
        }
        MainActivityCallback mainActivityCallback = new MainActivityCallback(this, (byte) 7);
        ViewCompatHelper.setOnApplyInsetsListener(frameLayout, mainActivityCallback);
        // The five nav items in display order, each given as key, icon and label.
        List asList = ArrayUtils.asList(new ExplainedContent[]{new ExplainedContent("back", Integer.valueOf(R.drawable.ic_nav_back), Integer.valueOf(R.string.nav_back)), new ExplainedContent("home", Integer.valueOf(R.drawable.ic_nav_home), Integer.valueOf(R.string.nav_home)), new ExplainedContent("chat", Integer.valueOf(R.drawable.ic_nav_chat), Integer.valueOf(R.string.nav_chat)), new ExplainedContent("saved", Integer.valueOf(R.drawable.ic_nav_saved), Integer.valueOf(R.string.nav_saved)), new ExplainedContent("refresh", Integer.valueOf(R.drawable.ic_nav_refresh), Integer.valueOf(R.string.nav_refresh))});
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
        int i = typedValue.resourceId;
        int color = getColor(R.color.muted);
        for (ExplainedContent explainedContent : (List<ExplainedContent>) asList) {
            String str = (String) explainedContent.first;
            int intValue = ((Number) explainedContent.second).intValue();
            int intValue2 = ((Number) explainedContent.third).intValue();
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Zero width with weight 1 splits the bar evenly among the items.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            linearLayout.setClickable(true);
            linearLayout.setFocusable(true);
            linearLayout.setBackgroundResource(i);
            linearLayout.setContentDescription(getString(intValue2));
            FrameLayout frameLayout2 = new FrameLayout(this);
            // The 58 by 30 dp frame is the pill behind the icon that updateBottomNav fills for the
            // active item.
            frameLayout2.setLayoutParams(new LinearLayout.LayoutParams(dp(58), dp(30)));
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(intValue);
            imageView.setImageTintList(ColorStateList.valueOf(color));
            imageView.setLayoutParams(new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.CENTER));
            frameLayout2.addView(imageView);
            TextView textView = new TextView(this);
            textView.setText(intValue2);
            textView.setTextSize(11.0f);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = dp(2);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(frameLayout2);
            linearLayout.addView(textView);
            // The listener gets the item's key, the same key used in navItems.
            linearLayout.setOnClickListener(new NavClickListener(this, str));
            LinearLayout linearLayout2 = this.bottomBar;
            if (linearLayout2 != null) {
                linearLayout2.addView(linearLayout);
                // Stored by key for updateBottomNav and its lookup of the back item.
                this.navItems.put(str, new NavItem(linearLayout, imageView, textView, frameLayout2));
            } else {
                AlarmSettingsParser.throwUninitialized("bottomBar");
                throw null;
            }
        }
        SwipeRefreshLayout swipeRefreshLayout = this.swipe;
        if (swipeRefreshLayout == null) {
            AlarmSettingsParser.throwUninitialized("swipe");
            throw null;
        }
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.brand_blue));
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipe;
        if (swipeRefreshLayout2 == null) {
            AlarmSettingsParser.throwUninitialized("swipe");
            throw null;
        }
        swipeRefreshLayout2.setOnRefreshListener(new MainActivityCallback(this, (byte) 9));
        SwipeRefreshLayout swipeRefreshLayout3 = this.swipe;
        if (swipeRefreshLayout3 == null) {
            AlarmSettingsParser.throwUninitialized("swipe");
            throw null;
        }
        // SwipeRefreshLayout asks this callback whether the child can scroll up, and blocks the
        // refresh gesture while it returns true.
        swipeRefreshLayout3.setOnChildScrollUpCallback(new MainActivityCallback(this, (byte) 10));
        // Registered with this activity as lifecycle owner, so it is active only while the
        // activity is started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, (byte) 2));
        setupWebView();
        // Intro animations play only on a fresh start, not on recreation; the intro itself still
        // appears.
        boolean firstCreate = bundle == null;
        this.introShownAt = SystemClock.uptimeMillis();
        View introLogo = findViewById(R.id.introLogo);
        View introTitle = findViewById(R.id.introTitle);
        View introSubtitle = findViewById(R.id.introSubtitle);
        View introFooter = findViewById(R.id.introFooter);
        if (firstCreate) {
            introLogo.setScaleX(0.82f);
            introLogo.setScaleY(0.82f);
            introLogo.setAlpha(0.0f);
            introLogo.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(520L).setInterpolator(new OvershootInterpolator(1.4f)).start();
            int i2 = 0;
            for (Object obj : ArrayUtils.asList(new View[]{introTitle, introSubtitle})) {
                int i3 = i2 + 1;
                if (i2 >= 0) {
                    View view = (View) obj;
                    view.setAlpha(0.0f);
                    view.setTranslationY(dp(14));
                    // Staggers title then subtitle: index 0 waits 180 ms and index 1 waits 290 ms,
                    // each fading in over 420 ms.
                    view.animate().alpha(1.0f).translationY(0.0f).setStartDelay((i2 * 110L) + 180L).setDuration(420L).setInterpolator(new DecelerateInterpolator()).start();
                    i2 = i3;
                } else {
                    throw new ArithmeticException("Index overflow has happened.");
                }
            }
            introFooter.setAlpha(0.0f);
            introFooter.animate().alpha(1.0f).setStartDelay(450L).setDuration(300L).start();
        }
        // A task is posted 7000 ms after creation whatever the load state.
        this.handler.postDelayed(new BridgeTask(this, (byte) 2), 7000L);
        // Baseline for onConnectivityChanged, so the first callback acts only on a real change.
        this.wasOnline = isNetworkOnline();
        Intent intent = getIntent();
        // Start page order: a call answer first, then saved state, then intent data, then intent
        // extras, then a recent last URL, and finally home.
        startPage:
        {
            answerCall:
            {
                if (AlarmSettingsParser.areEqual(intent == null ? null : intent.getAction(), "com.zenroto.app.CALL_ANSWER")) {
                    // A recreated activity only answers the call that is still pending.
                    if (bundle != null) {
                        // A missing extra becomes an empty string. With no ringing call the
                        // comparison fails and the stale answer is skipped.
                        String stringExtra = getIntent().getStringExtra("call_public_id");
                        String publicId = stringExtra == null ? "" : stringExtra;
                        CallData session = CallRepository.getRingingCall(this);
                        if (!AlarmSettingsParser.areEqual(session != null ? session.publicId : null, publicId)) {
                            break answerCall;
                        }
                    }
                    if (handleCallAnswerIntent(getIntent())) {
                        break startPage;
                    }
                }
            }
            if (bundle != null) {
                // The list is rebuilt rather than restored, with no failed URL.
                if (bundle.getBoolean("offline_list")) {
                    showOfflineList(null);
                    break startPage;
                }
                this.archiveFor = bundle.getString("archive_for");
                WebView webView = this.webView;
                if (webView == null) {
                    AlarmSettingsParser.throwUninitialized("webView");
                    throw null;
                }
                WebBackForwardList history = webView.restoreState(bundle);
                // Restored history already holds a page, so there is no fresh load and the intro
                // need not wait its minimum. Empty history falls through to a normal start.
                if (history != null && history.getSize() != 0) {
                    this.introMinDuration = 0;
                    break startPage;
                }
            }
            String url;
            String startUrl;
            if (intent != null && (url = urlFromData(intent)) != null) {
                startUrl = url;
            } else if (intent != null && (url = urlFromIntent(intent)) != null) {
                startUrl = url;
            } else {
                String string = getPrefs().getString("last_url", null);
                long lastUrlAt = getPrefs().getLong("last_url_at", 0L);
                // The last URL is reused only if it was stored less than 259 200 000 ms (72 h)
                // ago. Blank or older values give the home page.
                if (string != null && !StringUtils.isBlank(string) && System.currentTimeMillis() - lastUrlAt < 259200000L) {
                    startUrl = normalizeUrl(string);
                } else {
                    startUrl = "https://www.brightpath.example/";
                }
            }
            loadOnlineUrl(startUrl);
        }
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            ConnectivityCallback connectivityCallback = new ConnectivityCallback(this);
            try {
                // If registration throws, networkCallback stays null and onDestroy skips
                // unregistering.
                connectivityManager.registerDefaultNetworkCallback(connectivityCallback);
                this.networkCallback = connectivityCallback;
            } catch (Exception unused2) {
            }
        }
        try {
            AppUpdateManager appUpdateManager2 = this.appUpdateManager;
            if (appUpdateManager2 == null) {
                AlarmSettingsParser.throwUninitialized("appUpdateManager");
                throw null;
            }
            UpdateInfoTask updateInfoTask = appUpdateManager2.getInfo();
            // Handled on the main executor, so the callback may touch views.
            updateInfoTask.addOnSuccessListener(MainExecutor.executor, new DelimiterSpec(new MainActivityCallback(this, (byte) 8), (byte) 4));
        } catch (Exception unused3) {
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The web update check runs at most once per 43 200 000 ms (12 h). The time is stored
        // before the thread starts, so a quick recreation does not start a second check.
        if (currentTimeMillis - getPrefs().getLong("web_update_checked_at", 0L) >= 43200000L) {
            getPrefs().edit().putLong("web_update_checked_at", currentTimeMillis).apply();
            new Thread(new UpdateCheckTask(this, currentTimeMillis)).start();
        }
    }

    @Override
    public final void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.networkCallback != null) {
            try {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(this.networkCallback);
                }
            } catch (Exception unused) {
            }
        }
        if (this.inCall) {
            setCallMode(false);
        }
        SpeechController speechController = this.speech;
        if (speechController != null) {
            speechController.destroyRecognizer();
            speechController.queue.clear();
            try {
                TextToSpeech textToSpeech = speechController.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                TextToSpeech textToSpeech2 = speechController.tts;
                if (textToSpeech2 != null) {
                    textToSpeech2.shutdown();
                }
            } catch (Exception unused2) {
            }
            speechController.tts = null;
            speechController.mode = 0;
            WebView webView = this.webView;
            if (webView != null) {
                webView.destroy();
                super.onDestroy();
                return;
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("speech");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // Stored so later getIntent calls see this intent rather than the launch one.
        setIntent(intent);
        if (handleCallAnswerIntent(intent)) {
            return;
        }
        String urlFromData = urlFromData(intent);
        if (urlFromData != null) {
            loadOnlineUrl(urlFromData);
            return;
        }
        String urlFromIntent = urlFromIntent(intent);
        if (urlFromIntent != null) {
            loadOnlineUrl(urlFromIntent);
        }
    }

    @Override
    public final void onPause() {
        this.resumed = false;
        chatVisible = false;
        ChatState.lastUrl = "";
        CookieManager.getInstance().flush();
        SpeechController speechController = this.speech;
        if (speechController != null) {
            speechController.stopSpeech();
            SpeechController speechController2 = this.speech;
            if (speechController2 != null) {
                speechController2.destroyRecognizer();
                if (!this.inCall) {
                    WebView webView = this.webView;
                    if (webView != null) {
                        webView.onPause();
                    } else {
                        AlarmSettingsParser.throwUninitialized("webView");
                        throw null;
                    }
                }
                super.onPause();
                return;
            }
            AlarmSettingsParser.throwUninitialized("speech");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("speech");
        throw null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        WebView webView = this.webView;
        if (webView != null) {
            chatVisible = isChatUrl(webView.getUrl());
            CookieManager.getInstance().flush();
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.onResume();
                AppUpdateManager appUpdateManager = this.appUpdateManager;
                if (appUpdateManager != null) {
                    try {
                        UpdateInfoTask updateInfoTask = appUpdateManager.getInfo();
                        updateInfoTask.addOnSuccessListener(MainExecutor.executor, new DelimiterSpec(new MainActivityCallback(this, (byte) 12), (byte) 6));
                    } catch (Exception unused) {
                    }
                }
                // onConnectivityChanged checks again and updates wasOnline, so a later callback
                // does not repeat the work.
                if (isNetworkOnline() != this.wasOnline) {
                    onConnectivityChanged();
                }
                if (this.pendingSettingsStep == 3) {
                    this.pendingSettingsStep = (byte) 0;
                    requestBatteryOptimizationExemption();
                    return;
                }
                return;
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("webView");
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        if (this.showingOfflineList) {
            bundle.putBoolean("offline_list", true);
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.saveState(bundle);
            bundle.putString("archive_for", this.archiveFor);
            return;
        }
        AlarmSettingsParser.throwUninitialized("webView");
        throw null;
    }

    /**
     * Converts dp to pixels, rounding to the nearest. For example 6 dp at density 2.75 gives 16.5
     * + 0.5 = 17 px.
     */
    public final int dp(int i) {
        return (int) ((i * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns until insets have arrived. The bottom bar shows only with no keyboard, no call and
     * no fullscreen view, padded by 6 dp plus the system bottom inset. Content gets side and top
     * insets. Its bottom is the keyboard inset when typing, 0 when the bar is shown, and the
     * system inset otherwise. With a 48 px inset and the bar visible, the bar pads dp(6)+48 and
     * content pads 0.
     */
    public final void updateSystemBarPadding() {
        int i;
        WindowInsetsCompat windowInsetsCompat = this.lastInsets;
        if (windowInsetsCompat == null) {
            return;
        }
        InsetsTypes types = windowInsetsCompat.types;
        Insets insets = types.getInsets(135);
        insets.getClass();
        int bottom = insets.bottom;
        int hidden = 8;
        Insets imeInsets = types.getInsets(8);
        imeInsets.getClass();
        if (!this.keyboardVisible && !this.inCall && this.customView == null) {
            i = 1;
        } else {
            i = 0;
        }
        LinearLayout linearLayout = this.bottomBar;
        if (linearLayout == null) {
            AlarmSettingsParser.throwUninitialized("bottomBar");
            throw null;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        linearLayout.setVisibility(i != 0 ? 0 : hidden);
        LinearLayout linearLayout2 = this.bottomBar;
        if (linearLayout2 == null) {
            AlarmSettingsParser.throwUninitialized("bottomBar");
            throw null;
        }
        linearLayout2.setPadding(0, dp(6), 0, dp(6) + bottom);
        // The bottom bar takes the navigation inset while it is shown.
        if (this.keyboardVisible) {
            bottom = imeInsets.bottom;
        } else if (i != 0) {
            bottom = 0;
        }
        LinearLayout linearLayout3 = this.content;
        if (linearLayout3 == null) {
            AlarmSettingsParser.throwUninitialized("content");
            throw null;
        }
        linearLayout3.setPadding(insets.left, insets.top, insets.right, bottom);
    }

    public final void showUpdateDialog(String version, String downloadUrl) {
        // Skipped once the activity is finishing or destroyed. While the intro is still up, it
        // posts a runnable with the same version and URL 1500 ms later and returns. The positive
        // action goes to the download listener with both values, and dismissal goes to a listener
        // that gets the version.
        if (!isFinishing() && !isDestroyed()) {
            if (!this.introHidden) {
                this.handler.postDelayed(new UpdateDialogRunnable(this, version, downloadUrl, (byte) 1), 1500L);
                return;
            }
            AlertBuilder alertBuilder = new AlertBuilder(this);
            String title = "নতুন সংস্করণ ".concat(version);
            AlertParams alertParams = alertBuilder.params;
            alertParams.title = title;
            alertParams.message = "অ্যাপের নতুন সংস্করণ এসেছে। এখন আপডেট করবেন?";
            DownloadUpdateClickListener downloadUpdateClickListener = new DownloadUpdateClickListener(this, downloadUrl, version);
            alertParams.positiveText = "আপডেট করুন";
            alertParams.positiveListener = downloadUpdateClickListener;
            UpdateDismissListener updateDismissListener = new UpdateDismissListener(this, version);
            alertParams.negativeText = "";
            alertParams.negativeListener = updateDismissListener;
            alertBuilder.create().show();
        }
    }

    public final void requestFullScreenIntentPermission() {
        // On API 34 and up, without full-screen intent access, it opens that settings page, shows
        // a long toast and sets step 3 so onResume continues. Otherwise, or if the page cannot be
        // opened, it resets the step and goes straight to the battery request.
        if (Build.VERSION.SDK_INT >= 34) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null && !notificationManager.canUseFullScreenIntent()) {
                this.pendingSettingsStep = (byte) 3;
                try {
                    startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + getPackageName())));
                    Toast.makeText(this, "BrightPath-এর পাশের সুইচটি চালু করে ফিরে আসুন", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception unused) {
                }
            }
        }
        this.pendingSettingsStep = (byte) 0;
        requestBatteryOptimizationExemption();
    }

    public final void setupWebView() {
        // Builds a fresh WebView in place of whatever webHolder held and configures it. JavaScript
        // and DOM storage are on, zoom and extra windows off, and media may autoplay. File access
        // allows archived pages to load by file URL. Cookies, including third-party ones, are
        // accepted, and the native bridge is exposed as DCAppNative. The view, chrome and download
        // clients come last.
        WebView webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 is opaque white, shown before the first page paints.
        webView.setBackgroundColor(-1);
        this.webView = webView;
        FrameLayout frameLayout = this.webHolder;
        if (frameLayout == null) {
            AlarmSettingsParser.throwUninitialized("webHolder");
            throw null;
        }
        // Clears the holder so only this new WebView is attached.
        frameLayout.removeAllViews();
        FrameLayout frameLayout2 = this.webHolder;
        if (frameLayout2 != null) {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                frameLayout2.addView(webView2);
                WebView webView3 = this.webView;
                if (webView3 != null) {
                    WebSettings settings = webView3.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setSupportZoom(false);
                    settings.setSupportMultipleWindows(false);
                    settings.setMediaPlaybackRequiresUserGesture(false);
                    settings.setCacheMode(-1);
                    settings.setAllowFileAccess(true);
                    settings.setAllowContentAccess(true);
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    settings.setLoadWithOverviewMode(true);
                    settings.setUseWideViewPort(true);
                    settings.setOffscreenPreRaster(true);
                    // The user agent ends with the same 2.3.0 that isVersionNewer compares
                    // against, so both strings must change together.
                    settings.setUserAgentString(((Object) settings.getUserAgentString()) + " BrightPathApp/2.3.0");
                    if (Build.VERSION.SDK_INT >= 26) {
                        WebView webView4 = this.webView;
                        if (webView4 != null) {
                            ClipApi.configureRendering(webView4);
                        } else {
                            AlarmSettingsParser.throwUninitialized("webView");
                            throw null;
                        }
                    }
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieManager cookieManager = CookieManager.getInstance();
                    WebView webView5 = this.webView;
                    if (webView5 != null) {
                        cookieManager.setAcceptThirdPartyCookies(webView5, true);
                        WebView webView6 = this.webView;
                        if (webView6 != null) {
                            webView6.addJavascriptInterface(new WebBridge(this), "DCAppNative");
                            WebView webView7 = this.webView;
                            if (webView7 != null) {
                                webView7.setWebViewClient(new MainWebViewClient(this, (byte) 1));
                                WebView webView8 = this.webView;
                                if (webView8 != null) {
                                    webView8.setWebChromeClient(new MainWebChromeClient(this));
                                    WebView webView9 = this.webView;
                                    if (webView9 != null) {
                                        webView9.setDownloadListener(new MainDownloadListener(this));
                                        return;
                                    } else {
                                        AlarmSettingsParser.throwUninitialized("webView");
                                        throw null;
                                    }
                                }
                                AlarmSettingsParser.throwUninitialized("webView");
                                throw null;
                            }
                            AlarmSettingsParser.throwUninitialized("webView");
                            throw null;
                        }
                        AlarmSettingsParser.throwUninitialized("webView");
                        throw null;
                    }
                    AlarmSettingsParser.throwUninitialized("webView");
                    throw null;
                }
                AlarmSettingsParser.throwUninitialized("webView");
                throw null;
            }
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("webHolder");
        throw null;
    }

    public final void exitFullscreen() {
        // Does nothing unless a fullscreen view is shown. It removes and hides the holder,
        // notifies the page, and unlocks orientation. The screen-on flag stays during a call. It
        // shows the system bars again and reapplies insets now that customView is null, which
        // brings back the bottom bar.
        View fullscreenView = this.customView;
        if (fullscreenView == null) {
            return;
        }
        FrameLayout frameLayout2 = this.fullscreenHolder;
        if (frameLayout2 != null) {
            frameLayout2.removeView(fullscreenView);
            FrameLayout frameLayout3 = this.fullscreenHolder;
            if (frameLayout3 != null) {
                frameLayout3.setVisibility(View.GONE);
                this.customView = null;
                WebChromeClient.CustomViewCallback callback = this.customViewCallback;
                if (callback != null) {
                    // Tells the WebView the custom view is gone so the page leaves fullscreen too.
                    callback.onCustomViewHidden();
                }
                this.customViewCallback = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                if (!this.inCall) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                Window window = getWindow();
                View decorView = getWindow().getDecorView();
                DecorViewWrapper decorViewWrapper = new DecorViewWrapper(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                AlarmSettingsParser systemBarController;
                if (sdkInt >= 35) {
                    systemBarController = new Api35SystemBarController(window, decorViewWrapper);
                } else if (sdkInt >= 30) {
                    systemBarController = new Api30SystemBarController(window, decorViewWrapper);
                } else if (sdkInt >= 26) {
                    systemBarController = new Api26SystemBarController(window, decorViewWrapper);
                } else {
                    systemBarController = new LegacySystemBarController(window, decorViewWrapper);
                }
                // Shows the bars through the same API-level ladder used in onCreate.
                systemBarController.show(7);
                updateSystemBarPadding();
                return;
            }
            AlarmSettingsParser.throwUninitialized("fullscreenHolder");
            throw null;
        }
        AlarmSettingsParser.throwUninitialized("fullscreenHolder");
        throw null;
    }

    /**
     * Resolved through the lazy holder on first use and reused after that.
     */
    public final AudioManager getAudioManager() {
        return (AudioManager) this.audioManagerLazy.get();
    }

    /**
     * Every preference read and write here goes through this one instance, including last_url and
     * the update-check time.
     */
    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.get();
    }
}
