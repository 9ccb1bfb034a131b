/*
 * Exercises the incoming-call path under Robolectric. Each test feeds a push through
 * AppTestSupport.push, then checks what CallRepository stored, which notifications and alarms were
 * posted, what IncomingCallActivity and MainActivity show, and which requests reached a local
 * AppTestSupport.Server. A new server is opened before each test and closed after it, and its
 * requests list fills in arrival order, so tests index into it by position once it reaches a
 * count. MainActivity.chatVisible is static and outlives a single test, so it is reset to false
 * before each one.
 */
package com.zenroto.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CallData;
import unnamed.CallRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Local HTTP server whose base address goes into each ring push as api_base, so the app's acks
     * and declines land in its requests list.
     */
    AppTestSupport.Server server;
    Context context;
    NotificationManager nm;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        nm = context.getSystemService(NotificationManager.class);
        server = new AppTestSupport.Server(true);
        MainActivity.chatVisible = false;
    }

    @After
    public void stop() {
        server.close();
    }

    void push(String... keyValues) {
        AppTestSupport.push(keyValues);
    }

    /**
     * Pushes an incoming video call that expires secondsLeft from now, in epoch seconds; a
     * negative value gives an already expired call. The decline token is "dt-" plus the id, which
     * later checks look for in request bodies. api_base carries a trailing slash, yet the stored
     * CallData.apiBase equals server.base() without it.
     */
    void ring(String id, long secondsLeft) {
        push("type", "incoming_call", "call_public_id", id, "call_type", "video", "caller_name", "Karim Ali",
                "expires_at", String.valueOf(System.currentTimeMillis() / 1000 + secondsLeft), "decline_token", "dt-" + id, "api_base", server.base() + "/");
    }

    /**
     * The app sends its requests without the test waiting on them, so index into server.requests
     * only after this reports at least count entries.
     */
    void waitForRequests(int count) throws InterruptedException {
        AppTestSupport.waitFor(() -> server.requests.size() >= count);
    }

    /**
     * Missed-call notifications are posted under the hash code of "missed:" plus the id, e.g.
     * "missed:k8".hashCode(); the result is null when none was posted.
     */
    Notification missed(String id) {
        return shadowOf(nm).getNotification(("missed:" + id).hashCode());
    }

    @Test
    public void ringingPushStoresCallPostsNotificationSetsExpiryAndAcks() throws Exception {
        ring("k1", 60);
        CallData call = CallRepository.getRingingCall(context);
        assertEquals("k1", call.publicId);
        assertEquals(server.base(), call.apiBase);
        Notification n = shadowOf(nm).getNotification(1001);
        assertEquals(ZenroToMessagingService.CALLS_CHANNEL_ID, n.getChannelId());
        assertEquals(IncomingCallActivity.class.getName(), shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(n.getTimeoutAfter() > 50000);
        assertTrue((n.flags & Notification.FLAG_INSISTENT) != 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(call.expiresAt * 1000 + 1000, alarm.triggerAtTime);
        assertEquals("com.zenroto.app.CALL_TIMEOUT", shadowOf(alarm.operation).getSavedIntent().getAction());
        waitForRequests(1);
        // The raw request text holds the request line and headers before the body, so JSON parsing
        // starts at the first brace.
        JSONObject ack = new JSONObject(server.requests.get(0).substring(server.requests.get(0).indexOf('{')));
        assertTrue(server.requests.get(0).startsWith("POST /api/v1/calls/push_ack.php"));
        assertEquals("dt-k1", ack.getString("decline_token"));
        // The same call pushed again changes nothing.
        nm.cancelAll();
        // Notifications were cleared first, so a repost would show up as a new notification; the
        // null below proves the repeat was skipped.
        ring("k1", 60);
        assertNull(shadowOf(nm).getNotification(1001));
    }

    @Test
    public void expiredOrBlankCallsDoNotRing() {
        ring("k2", -5);
        push("type", "incoming_call", "call_public_id", "  ");
        assertNull(CallRepository.getRingingCall(context));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void callRecordRules() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        push("type", "incoming_call", "call_public_id", "k3", "call_type", "VIDEO", "api_base", "http://127.0.0.1:1", "expires_at", "soon");
        CallData call = CallRepository.getRingingCall(context);
        assertEquals("voice", call.type);
        assertEquals("Learning Portal", call.callerName);
        assertEquals("https://chat.learning-portal.example", call.apiBase);
        assertEquals(now + 45, call.expiresAt, 2);
        // Initials are the upper-cased first letters of the first two words after trimming and
        // collapsing spaces, so "  karim   ali uddin " gives KA; a one-word name gives its first
        // character alone, here in Bengali script.
        assertEquals("KA", CallRepository.initials("  karim   ali uddin "));
        assertEquals("র", CallRepository.initials("রহিম"));
    }

    @Test
    public void screenShowsCallerAndAnswerOpensChatAfterPermissions() {
        ring("k4", 60);
        ActivityController<IncomingCallActivity> c = Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(context, IncomingCallActivity.class).putExtra("call_public_id", "k4")).setup();
        IncomingCallActivity screen = c.get();
        assertEquals("Karim Ali", ((TextView) screen.findViewById(R.id.callName)).getText().toString());
        assertEquals("KA", ((TextView) screen.findViewById(R.id.callAvatar)).getText().toString());
        assertEquals(context.getString(R.string.call_incoming_video), ((TextView) screen.findViewById(R.id.callType)).getText().toString());
        assertEquals(6, screen.pulseAnimator.getChildAnimations().size());
        screen.findViewById(R.id.answerButton).performClick();
        assertTrue(screen.isFinishing());
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zenroto.app.CALL_ANSWER", answer.getAction());

        // MainActivity is set online before launch so it loads the answer page rather than its
        // offline view.
        AppTestSupport.setOnline(true);
        MainActivity main = AppTestSupport.launch(answer).get();
        assertNull(CallRepository.getRingingCall(context));
        assertNull(shadowOf(nm).getNotification(1001));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        assertEquals(server.base() + "/?dc_answer=k4", main.webView.getUrl());
    }

    @Test
    public void screenClosesWithoutItsCallOnBackAndAtExpiry() {
        IncomingCallActivity none = Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(context, IncomingCallActivity.class).putExtra("call_public_id", "zz")).setup().get();
        assertTrue(none.isFinishing());
        ring("k5", 30);
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, new Intent(context, IncomingCallActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        ring("k6", 60);
        IncomingCallActivity back = Robolectric.buildActivity(IncomingCallActivity.class, new Intent(context, IncomingCallActivity.class)).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void declineClearsCallClosesScreenAndTellsServer() throws Exception {
        ring("k7", 60);
        waitForRequests(1);
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(context, IncomingCallActivity.class).putExtra("call_public_id", "k7")).setup().get();
        IncomingCallActivity second = Robolectric.buildActivity(IncomingCallActivity.class, new Intent(context, IncomingCallActivity.class)).setup().get();
        screen.findViewById(R.id.declineButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(CallRepository.getRingingCall(context));
        assertNull(shadowOf(nm).getNotification(1001));
        assertTrue(second.isFinishing());
        waitForRequests(2);
        assertTrue(server.requests.get(1).startsWith("POST /api/v1/calls/decline.php"));
        assertTrue(server.requests.get(1).contains("\"decline_token\":\"dt-k7\""));
    }

    @Test
    public void timeoutAndEndedCallsShowMissedUnlessAnswered() {
        ring("k8", 60);
        // Sends the same action the expiry alarm carries, addressed straight to
        // CallActionReceiver.
        context.sendBroadcast(new Intent("com.zenroto.app.CALL_TIMEOUT").setClass(context, CallActionReceiver.class).putExtra("call_public_id", "k8"));
        ShadowLooper.idleMainLooper();
        assertNull(CallRepository.getRingingCall(context));
        assertEquals("Karim Ali", missed("k8").extras.getString(Notification.EXTRA_TEXT));

        ring("k9", 60);
        push("type", "call_ended", "call_public_id", "other", "reason", "");
        assertNotNull(CallRepository.getRingingCall(context));
        push("type", "call_ended", "call_public_id", "k9", "reason", "");
        assertNull(CallRepository.getRingingCall(context));
        assertNotNull(missed("k9"));

        ring("k10", 60);
        push("type", "call_ended", "call_public_id", "k10", "reason", "answered");
        assertNull(CallRepository.getRingingCall(context));
        assertNull(shadowOf(nm).getNotification(1001));
        assertNull(missed("k10"));
    }
}
