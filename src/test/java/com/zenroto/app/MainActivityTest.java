/*
 * Drives MainActivity under Robolectric through start-page choice, URL rules, link handling, the
 * offline archive kept by OfflineCache and PageSaveCallback, the bottom bar, fullscreen video, the
 * file chooser, permissions, downloads, window insets, first-start onboarding, and recovery after
 * recreation or a renderer crash. Each test launches a fresh activity through
 * AppTestSupport.launch with the network set online beforehand, and reads the activity's
 * package-visible fields directly. Robolectric has no WebView engine, so page loads are signalled
 * with AppTestSupport.pageLoaded, and WebViewClient and WebChromeClient callbacks are called by
 * hand with the request, error and params objects built here.
 */
package com.zenroto.app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MainActivityCallback;
import unnamed.MainDownloadListener;
import unnamed.NavItem;
import unnamed.OfflineCache;
import unnamed.PageSaveCallback;
import unnamed.SavedPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The address normalizeUrl falls back to, and the start page when no link, extra or recent
     * page applies.
     */
    static final String HOME = "https://www.brightpath.example/";
    Application app;

    @Before
    public void online() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts online; the offline test switches this off itself before launching.
        AppTestSupport.setOnline(true);
    }

    MainActivity start(Intent intent) {
        return AppTestSupport.launch(intent).get();
    }

    /**
     * Minimal WebResourceRequest for calling WebViewClient methods directly. Only the URL and the
     * main-frame flag vary, it always reports a user gesture, and its header map is null.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A load error with code -2, WebViewClient.ERROR_HOST_LOOKUP, the code for a failed host-name
     * lookup.
     */
    static final android.webkit.WebResourceError ERROR = new android.webkit.WebResourceError() {
        public int getErrorCode() { return -2; }
        public CharSequence getDescription() { return "host lookup"; }
    };

    // The WebView engine's part of the file chooser result (Robolectric has no WebView engine).
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class EngineFileChooserParams {
        /**
         * Only RESULT_OK (-1) with a data URI yields a one-element array; a cancel or a result
         * without data gives null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == -1 && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * A bottom-bar item counts as selected when its label is painted in the brand blue colour.
     */
    boolean selected(MainActivity a, String key) {
        return ((NavItem) a.navItems.get(key)).label.getCurrentTextColor() == a.getColor(R.color.brand_blue);
    }

    @Test
    public void startPageFollowsLinkThenExtraThenRecentPageThenHome() {
        assertEquals(HOME, start(null).webView.getUrl());
        assertEquals("https://www.brightpath.example/chat", start(new Intent(Intent.ACTION_VIEW, Uri.parse("zenroto:///chat"))).webView.getUrl());
        assertEquals("https://chat.brightpath.example/x", start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.brightpath.example/x"))).webView.getUrl());
        assertEquals("https://www.brightpath.example/post/1", start(new Intent().putExtra("url", "/post/1")).webView.getUrl());
        app.getSharedPreferences("dynamic_career_app", 0).edit().putString("last_url", "https://brightpath.example/old")
                .putLong("last_url_at", System.currentTimeMillis() - 1000).commit();
        assertEquals("https://brightpath.example/old", start(null).webView.getUrl());
        app.getSharedPreferences("dynamic_career_app", 0).edit().putLong("last_url_at", System.currentTimeMillis() - 4L * 86400000L).commit();
        assertEquals(HOME, start(null).webView.getUrl());
    }

    @Test
    public void urlRules() {
        assertEquals(HOME, MainActivity.normalizeUrl("https://evil.example/x"));
        assertEquals(HOME, MainActivity.normalizeUrl("  "));
        assertEquals("https://www.brightpath.example/a?b=1", MainActivity.normalizeUrl(" a?b=1 "));
        assertTrue(MainActivity.isAppHost(Uri.parse("https://m.chat.brightpath.example/")));
        assertFalse(MainActivity.isAppHost(Uri.parse("http://brightpath.example/")));
        assertFalse(MainActivity.isAppHost(Uri.parse("https://brightpath.example.evil.example/")));
        assertTrue(MainActivity.isChatUrl("https://brightpath.example/chat/5"));
        assertFalse(MainActivity.isChatUrl("https://brightpath.example/blog"));
    }

    @Test
    public void pageLoadHidesIntroSavesPageAndHighlightsHome() throws Exception {
        MainActivity a = start(null);
        assertEquals(View.VISIBLE, a.intro.getVisibility());
        AppTestSupport.pageLoaded(a.webView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.intro.getVisibility());
        assertTrue(selected(a, "home"));
        assertFalse(selected(a, "chat"));
        assertEquals(0.38f, ((NavItem) a.navItems.get("back")).root.getAlpha(), 0.001);
        assertEquals(HOME, a.getPrefs().getString("last_url", null));
        assertNotNull(a.pendingBridgeCall);
        // Three seconds on, the page is archived for offline reading.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(a.pendingBridgeCall);
    }

    @Test
    public void linksStayOrLeaveAndCommandsRun() {
        MainActivity a = start(null);
        WebView w = a.webView;
        android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(w, request("https://chat.brightpath.example/c", true)));
        assertTrue(client.shouldOverrideUrlLoading(w, request("https://other.example/", true)));
        Intent external = shadowOf(a).getNextStartedActivity();
        assertEquals("https://other.example/", external.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(w, request("intent://x#Intent;scheme=foo;component=com.evil/.A;end", true)));
        Intent fromIntent = shadowOf(a).getNextStartedActivity();
        assertTrue(fromIntent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(fromIntent.getComponent());
        assertTrue(client.shouldOverrideUrlLoading(w, request("dcapp://open?u=" + Uri.encode("https://www.brightpath.example/p"), true)));
        assertEquals("https://www.brightpath.example/p", w.getUrl());
        assertTrue(client.shouldOverrideUrlLoading(w, request("dcapp://permissions", true)));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineShowsSavedListOrSavedCopyAndBannerFollowsNetwork() throws Exception {
        AppTestSupport.setOnline(false);
        MainActivity a = start(null);
        assertTrue(a.showingOfflineList);
        String html = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("class=\"empty\""));
        assertTrue(html.contains("ইন্টারনেট নেই"));
        assertEquals(View.VISIBLE, a.statusBanner.getVisibility());

        // A saved copy of the page: the archive file and its index entry, as PageSaveCallback writes them.
        OfflineCache cache = a.offline;
        File temp = new File(cache.directory, "p.part");
        Files.write(temp.toPath(), "<html>saved</html>".getBytes());
        // Called with the value the WebView reports when a save finishes, this registers p.mht in
        // the index under the given URL and title.
        new PageSaveCallback(temp, cache, "p.mht", "https://www.brightpath.example/p#top", "Post – Sample Portal").onReceiveValue("ok");
        // Lookup matches across the www prefix, a trailing slash and the fragment, and the stored
        // title is cut at the " – " separator.
        SavedPage saved = cache.lookup("https://brightpath.example/p/");
        assertEquals("Post", saved.title);
        // With a saved copy present, asking for the online URL offline opens the archive file
        // instead and highlights the saved item.
        a.loadOnlineUrl("https://www.brightpath.example/p");
        assertEquals(Uri.fromFile(new File(cache.directory, "p.mht")).toString(), a.webView.getUrl());
        assertTrue(selected(a, "saved"));

        a.showOfflineList(null);
        html = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("href=\"dcapp://open?u=https%3A%2F%2Fwww.brightpath.example%2Fp%23top\""));
        assertTrue(html.contains("1টি পাতা"));

        // Back online: the banner says so, the page that failed loads, and the banner goes after 2.5 s.
        AppTestSupport.setOnline(true);
        android.net.ConnectivityManager cm = a.getSystemService(android.net.ConnectivityManager.class);
        // Each registered network callback is called here by the test itself, telling it that a
        // network is available.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.online_banner), a.statusBanner.getText().toString());
        // HOME, the page that was showing offline, is reloaded once the network returns.
        assertEquals(HOME, a.webView.getUrl());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.statusBanner.getVisibility());
    }

    @Test
    public void mainFrameErrorLoadsSavedCopyWithCachedBanner() throws Exception {
        MainActivity a = start(null);
        WebView w = a.webView;
        shadowOf(w).getWebViewClient().onReceivedError(w, request("https://www.brightpath.example/none", true), ERROR);
        assertTrue(a.showingOfflineList);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("পাতাটি খোলা যায়নি"));
        File temp = new File(a.offline.directory, "n.part");
        Files.write(temp.toPath(), "x".getBytes());
        new PageSaveCallback(temp, a.offline, "n.mht", "https://www.brightpath.example/none", "").onReceiveValue("ok");
        shadowOf(w).getWebViewClient().onReceivedError(w, request("https://www.brightpath.example/none", true), ERROR);
        assertEquals("https://www.brightpath.example/none", a.archiveFor);
        assertTrue(a.statusBanner.getText().toString().contains("সংরক্ষিত কপি"));
    }

    @Test
    public void savedPagesKeepTheNewestHundred() throws Exception {
        MainActivity a = start(null);
        OfflineCache cache = a.offline;
        JSONArray index = new JSONArray();
        for (int i = 0; i < 100; i++) {
            Files.write(new File(cache.directory, i + ".mht").toPath(), "x".getBytes());
            index.put(new org.json.JSONObject().put("url", HOME + i).put("title", "t").put("file", i + ".mht").put("saved_at", 1000 + i).put("bytes", 1));
        }
        Files.write(cache.indexFile.toPath(), index.toString().getBytes());
        File temp = new File(cache.directory, "new.part");
        Files.write(temp.toPath(), "x".getBytes());
        new PageSaveCallback(temp, cache, "new.mht", HOME + "new", "New").onReceiveValue("ok");
        assertEquals(100, cache.loadEntries().size());
        assertEquals(HOME + "new", cache.listArchives().get(0).url);
        assertFalse(new File(cache.directory, "0.mht").exists());
        assertTrue(new File(cache.directory, "1.mht").exists());
    }

    @Test
    public void bottomBarRefreshAndBack() {
        MainActivity a = start(null);
        a.navItems.keySet();
        ((NavItem) a.navItems.get("chat")).root.performClick();
        assertEquals("https://chat.brightpath.example/", a.webView.getUrl());
        ((NavItem) a.navItems.get("saved")).root.performClick();
        assertTrue(a.showingOfflineList);
        ((NavItem) a.navItems.get("refresh")).root.performClick();
        assertFalse(a.showingOfflineList);
        new MainActivityCallback(a, (byte) 9).onRefresh();
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        assertFalse(new MainActivityCallback(a, (byte) 10).canChildScrollUp(a.swipe, a.webView));

        // Back goes back in history when the WebView can; with no history it leaves the activity
        // running.
        shadowOf(a.webView).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        shadowOf(a.webView).setCanGoBack(false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void fullscreenVideoInAndOutByBack() {
        MainActivity a = start(null);
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        View video = new FrameLayout(a);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, a.fullscreenHolder.getVisibility());
        assertEquals(6, a.getRequestedOrientation());
        a.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, a.fullscreenHolder.getVisibility());
        assertNull(a.customView);
    }

    @Test
    @Config(shadows = EngineFileChooserParams.class)
    public void fileChooserResultReachesPage() {
        MainActivity a = start(null);
        Uri[][] got = {null};
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, callback, params));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, -1, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals("content://f/1", got[0][0].toString());
        assertNull(a.filePathCallback);
    }

    @Test
    public void pageCameraRequestWaitsForAndroidPermission() {
        MainActivity a = start(null);
        boolean[] outcome = new boolean[2];
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(HOME); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] r) { outcome[0] = true; }
            public void deny() { outcome[1] = true; }
        };
        shadowOf(a.webView).getWebChromeClient().onPermissionRequest(request);
        ShadowLooper.idleMainLooper();
        assertEquals("android.permission.CAMERA", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertTrue(outcome[0]);
        assertNull(a.pendingPermissionRequest);
    }

    @Test
    public void downloadGoesToDownloadManagerWithCookiesAndAgent() {
        MainActivity a = start(null);
        android.webkit.CookieManager.getInstance().setCookie("https://www.brightpath.example/f.pdf", "s=1");
        new MainDownloadListener(a).onDownloadStart("https://www.brightpath.example/f.pdf", "ua", null, "application/pdf", 10);
        DownloadManager dm = a.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        String headers = shadowOf(r).getRequestHeaders().toString();
        assertTrue(headers, headers.contains("Pair{Cookie s=1}") && headers.contains("BrightPathApp/2.3.0}"));
        // A data address can't go to DownloadManager; the app stays up and nothing more is queued.
        new MainDownloadListener(a).onDownloadStart("data:application/pdf;base64,JVBERi0=", "ua", null, "application/pdf", 10);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void insetsPadContentAndKeyboardHidesBar() {
        MainActivity a = start(null);
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 40, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), android.graphics.Insets.of(0, 0, 0, 30)).build();
        a.root.dispatchApplyWindowInsets(insets);
        assertEquals(40, a.content.getPaddingTop());
        assertEquals(0, a.content.getPaddingBottom());
        assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
        WindowInsets ime = new WindowInsets.Builder(insets).setInsets(WindowInsets.Type.ime(), android.graphics.Insets.of(0, 0, 0, 300))
                .setVisible(WindowInsets.Type.ime(), true).build();
        a.root.dispatchApplyWindowInsets(ime);
        assertEquals(View.GONE, a.bottomBar.getVisibility());
        assertEquals(300, a.content.getPaddingBottom());
    }

    @Test
    public void firstStartOffersOnboardingThatAsksPermissionsThenFullScreenThenBattery() {
        ActivityController<MainActivity> c = AppTestSupport.launch(null);
        MainActivity a = c.get();
        // The first start offers the dialog once the intro is gone.
        AppTestSupport.pageLoaded(a.webView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("একবার অনুমতি দিন", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains("android.permission.RECORD_AUDIO"));
        // Earlier starts are cleared so the next started activity is the one caused by the
        // permission answer.
        shadowOf(a).clearNextStartedActivities();
        // A new int array is all zeros, which is PERMISSION_GRANTED for every entry.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", shadowOf(a).getNextStartedActivity().getAction());
        c.pause().resume();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", next.getAction());

        // The next start offers none; nor does a first start with nothing missing.
        ShadowAlertDialog.reset();
        AppTestSupport.pageLoaded(start(null).webView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Cleared prefs make the next launch a first start again. With the three permissions
        // granted, the battery exemption set and full-screen intents allowed, nothing is left to
        // ask, so no dialog appears.
        a.getPrefs().edit().clear().commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The notification service (Robolectric's answers false) allows full-screen intents.
        android.app.INotificationManager service = android.app.NotificationManager.getService();
        // The proxy answers canUseFullScreenIntent with true and forwards every other call to the
        // real service; the original is restored afterwards.
        ReflectionHelpers.setStaticField(android.app.NotificationManager.class, "sService", java.lang.reflect.Proxy.newProxyInstance(
                service.getClass().getClassLoader(), new Class<?>[]{android.app.INotificationManager.class},
                (proxy, method, args) -> method.getName().equals("canUseFullScreenIntent") ? true : method.invoke(service, args)));
        AppTestSupport.pageLoaded(start(null).webView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ReflectionHelpers.setStaticField(android.app.NotificationManager.class, "sService", service);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stateSurvivesRecreateAndDeadRendererIsRebuilt() {
        ActivityController<MainActivity> c = AppTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("zenroto:///blog")));
        MainActivity a = c.get();
        a.showOfflineList(null);
        c.recreate();
        assertTrue(c.get().showingOfflineList);

        MainActivity b = start(null);
        WebView old = b.webView;
        assertTrue(shadowOf(old).getWebViewClient().onRenderProcessGone(old, null == null ? new android.webkit.RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        } : null));
        assertTrue(old != b.webView);
        assertEquals(HOME, b.webView.getUrl());
        assertTrue(shadowOf(old).wasDestroyCalled());
    }
}
