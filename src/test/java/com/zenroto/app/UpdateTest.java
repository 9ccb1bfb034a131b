/*
 * Robolectric tests for update checks: the store's in-app update path, and a site version check
 * read from the URL in the zenroto.update_url system property. Before each test, that property
 * points at a local server that answers version 2.4.0 with an APK link on the same server.
 * launchAndWait launches the activity, reports the page loaded, waits for the check request and
 * idles the looper so a dialog can appear. The dismissed version and the last check time are kept
 * in the activity's preferences and decide whether later launches ask again.
 */
package com.zenroto.app;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MainActivityCallback;
import unnamed.UpdateInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    AppTestSupport.Server server;

    @Before
    public void start() throws Exception {
        AppTestSupport.setOnline(true);
        // Not a first start: the permissions dialog is not offered.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("dynamic_career_app", 0).edit().putBoolean("onboarding_v2_done", true).commit();
        server = new AppTestSupport.Server();
        // One reply serves every request, so the downloaded APK's bytes equal this JSON.
        server.reply = ("{\"version\":\"2.4.0\",\"url\":\"" + server.base() + "/app.apk\"}").getBytes(StandardCharsets.UTF_8);
        System.setProperty("zenroto.update_url", server.base() + "/version.json");
    }

    @After
    public void stop() {
        server.close();
        // Clearing the property keeps other tests from reaching this closed server.
        System.clearProperty("zenroto.update_url");
    }

    // Launches, lets the page load and the check answer; returns the dialog shown, if any.
    AlertDialog launchAndWait(MainActivity[] out) throws InterruptedException {
        MainActivity a = AppTestSupport.launch(null).get();
        out[0] = a;
        AppTestSupport.pageLoaded(a.webView);
        // Waits up to 100 × 20 ms (2 s) for the check request, then 200 ms for the reply, then
        // runs two seconds of main-looper tasks so the dialog can be shown.
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The update manager here always reports availability 1, so nothing is started. Dispatching an
     * UpdateInfo with availability 2 and a PendingIntent through MainActivityCallback starts the
     * flow.
     */
    @Test
    public void storeAnswersNoUpdateSoNoFlowStarts() {
        MainActivity a = AppTestSupport.launch(null).get();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // With an update the store offers, its flow starts through the launcher.
        PendingIntent flow = PendingIntent.getActivity(a, 0, new Intent("store.UPDATE"), PendingIntent.FLAG_IMMUTABLE);
        new MainActivityCallback(a, (byte) 8).dispatchForResult(new UpdateInfo(2, flow));
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void newerSiteVersionIsOfferedAndDownloadOpensInstaller() throws Exception {
        MainActivity[] a = new MainActivity[1];
        AlertDialog dialog = launchAndWait(a);
        assertEquals("GET /version.json null ", server.requests.get(0));
        assertTrue(dialog.isShowing());
        assertEquals("নতুন সংস্করণ 2.4.0", shadowOf(dialog).getTitle().toString());
        // The positive button downloads into files/updates/update.apk, then opens the installer
        // with ACTION_VIEW and the APK MIME type; the loop polls up to 250 times at 20 ms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 250 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(a[0]).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("GET /app.apk null ", server.requests.get(1));
        File apk = new File(a[0].getFilesDir(), "updates/update.apk");
        assertEquals(new String(server.reply, StandardCharsets.UTF_8), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void dismissedOrSameVersionStaysQuietAndChecksWaitTwelveHours() throws Exception {
        MainActivity[] a = new MainActivity[1];
        AlertDialog dialog = launchAndWait(a);
        // The negative button stores the offered version as dismissed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2.4.0", a[0].getPrefs().getString("web_update_dismissed", null));
        // Setting the last check time to 0 allows a new check; it sends one request but shows no
        // dialog, because 2.4.0 was dismissed.
        a[0].getPrefs().edit().putLong("web_update_checked_at", 0).commit();
        server.requests.clear();
        // Clears the latest dialog so a null result means no new dialog appeared.
        ShadowAlertDialog.reset();
        assertNull(launchAndWait(a));
        assertEquals(1, server.requests.size());
        // Checked just now: no request at all.
        server.requests.clear();
        assertNull(launchAndWait(a));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void versionComparison() {
        assertTrue(MainActivity.isVersionNewer("2.3.1"));
        assertTrue(MainActivity.isVersionNewer("2.3.0.1"));
        assertTrue(MainActivity.isVersionNewer("10.0"));
        assertFalse(MainActivity.isVersionNewer("2.3"));
        assertFalse(MainActivity.isVersionNewer("2.2.9"));
        assertFalse(MainActivity.isVersionNewer("x.y"));
    }
}
