/*
 * Robolectric tests that call the page-facing WebBridge object registered on the WebView under
 * DCAppNative. They check the effects on MainActivity, on system services and on the events sent
 * back to the page. Each test starts from a freshly launched activity on a network marked online.
 * Events are read from the last JavaScript the WebView evaluated, so an assertion sees only the
 * most recent event.
 */
package com.zenroto.app;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.ChatState;
import unnamed.WebBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    MainActivity activity;
    WebBridge bridge;

    /**
     * Runs before every test, so each test gets a new activity and bridge. Online is set before
     * launch so that startup sees internet.
     */
    @Before
    public void start() {
        AppTestSupport.setOnline(true);
        activity = AppTestSupport.launch(null).get();
        bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("DCAppNative");
    }

    // The last event handed to the page.
    JSONObject lastEvent() throws Exception {
        // Each event arrives as a dispatched dcappnative CustomEvent. The JSON between "detail:"
        // and the closing "}));" is parsed; any other script fails the assertion and shows the
        // script.
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.dispatchEvent(new CustomEvent('dcappnative',{detail:"));
        return new JSONObject(js.substring(js.indexOf("detail:") + 7, js.lastIndexOf("}));")));
    }

    void recognizerService() {
        // Registers a fake recognition service with the package manager. With it,
        // SpeechRecognizer.isRecognitionAvailable becomes true and sttStart takes the in-app
        // recognizer path instead of the system activity.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.voice";
        info.serviceInfo.name = "com.voice.Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    @Test
    public void chatSessionOpenedChatAndVersion() {
        // A 700-character token is expected to be stored cut to 600 characters under
        // chat_session_token.
        bridge.chatSession("t".repeat(700));
        assertEquals(600, activity.getSharedPreferences("dynamic_career_app", 0).getString("chat_session_token", "").length());
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // A notification posted under the conversation's id must be gone once chatOpened makes c1
        // the active conversation.
        nm.notify(ChatState.notificationId("c1"), new android.app.Notification());
        bridge.chatOpened("c1");
        assertEquals("c1", ChatState.activeConversationId);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("2.3.0", bridge.appVersion());
    }

    @Test
    public void callStateAndAudioRoute() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Level 32 is marked supported so that the wake lock checked below can be taken.
        shadowOf(activity.getSystemService(android.os.PowerManager.class)).setIsWakeLockLevelSupported(32, true);
        bridge.callState("connected");
        assertTrue(activity.inCall);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // Earpiece routing during a call holds the wake lock and speaker routing releases it.
        // Ending the call also releases it, restores normal mode and turns the speaker back on.
        bridge.audioRoute(false);
        assertFalse(activity.speakerOn);
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        bridge.audioRoute(true);
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        bridge.audioRoute(false);
        bridge.callState("ended");
        assertFalse(activity.inCall);
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(activity.speakerOn);
    }

    @Test
    public void ttsWaitsForEngineThenSpeaksAndReportsProgress() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.forLanguageTag("bn-BD"));
        // An empty id is refused. With a valid id, the call returns true for rate 3.5 and the
        // request waits until init is fired by hand.
        assertFalse(bridge.ttsSpeak("", "hello", "bn-BD", 1));
        assertTrue(bridge.ttsSpeak("u1", "  হ্যালো  ", "bn-BD", 3.5));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech shadow = shadowOf(tts);
        // No engine exists until the first accepted ttsSpeak, so the instance is fetched after it.
        // Firing onInit and idling the looper replays the queued request, whose text arrives
        // trimmed.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        assertEquals("হ্যালো", shadow.getLastSpokenText());
        // Progress callbacks are posted as well, so the looper must idle before the done event
        // shows up.
        shadow.getUtteranceProgressListener().onDone("u1");
        ShadowLooper.idleMainLooper();
        assertEquals("done", lastEvent().getString("state"));
        bridge.ttsStop();
        assertTrue(shadow.isStopped());
    }

    @Test
    public void ttsEngineFailureReportsInit() throws Exception {
        // An empty language is accepted. An ERROR init still reports the waiting request to the
        // page, with the code init.
        bridge.ttsSpeak("u2", "hi", "", 1);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        ShadowLooper.idleMainLooper();
        JSONObject event = lastEvent();
        assertEquals("u2", event.getString("id"));
        assertEquals("init", event.getString("code"));
    }

    @Test
    public void sttAsksPermissionThenListensAndDropsBlankResults() throws Exception {
        recognizerService();
        // sttStart returns true while it only asks for RECORD_AUDIO. Listening starts from the
        // grant result, passed in by hand as 0, which means granted.
        assertTrue(bridge.sttStart("s1", "bn-BD", 25));
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowLooper.idleMainLooper();
        // A request for 25 results is expected to reach the recognizer as 10.
        assertEquals(10, shadowOf(recognizer).getLastRecognizerIntent().getIntExtra("android.speech.extra.MAX_RESULTS", 0));
        Bundle results = new Bundle();
        // The blank entry is dropped, so only the Bengali word reaches the page, and the pending
        // id is cleared.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(" ", "আমি")));
        shadowOf(recognizer).triggerOnResults(results);
        JSONObject event = lastEvent();
        assertEquals("result", event.getString("state"));
        assertEquals("[\"আমি\"]", event.getJSONArray("results").toString());
        assertNull(activity.speech.pendingId);
        // A listener whose id no longer matches sends nothing.
        shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The stale listener's NO_MATCH error must leave the result as the last event.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("result", lastEvent().getString("state"));
    }

    @Test
    public void sttDeniedPermissionAndCancel() throws Exception {
        recognizerService();
        bridge.sttStart("s2", "", 1);
        // A grant value of -1 is a denial and is reported with the code permission. After the
        // permission is granted at application level, the next start listens without asking.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1});
        assertEquals("permission", lastEvent().getString("code"));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        bridge.sttStart("s3", "", 1);
        ShadowLooper.idleMainLooper();
        // Cancel reports the id that was listening, with the code cancel.
        bridge.sttCancel();
        JSONObject event = lastEvent();
        assertEquals("s3", event.getString("id"));
        assertEquals("cancel", event.getString("code"));
    }

    @Test
    public void sttWithoutRecognizerServiceUsesSystemActivity() throws Exception {
        // No recognizer service is registered here, so the request opens the RECOGNIZE_SPEECH
        // activity. Its RESULT_OK (-1) answer becomes a result event for s4.
        bridge.sttStart("s4", "en-US", 3);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started.getAction());
        Intent data = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("hello")));
        shadowOf(activity).receiveResult(started, -1, data);
        assertEquals("s4", lastEvent().getString("id"));
        assertEquals("hello", lastEvent().getJSONArray("results").getString(0));
        bridge.sttStart("s5", "en-US", 3);
        // A RESULT_CANCELED (0) answer with no data becomes a cancel event.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("cancel", lastEvent().getString("code"));
    }

    @Test
    public void speechInfoAndSettings() throws Exception {
        // tts is reported available by default, and recognizer only after a service is registered.
        JSONObject info = new JSONObject(bridge.speechInfo());
        assertTrue(info.getBoolean("tts"));
        assertFalse(info.getBoolean("recognizer"));
        recognizerService();
        assertTrue(new JSONObject(bridge.speechInfo()).getBoolean("recognizer"));
        // Asking for tts settings opens the system TTS settings screen.
        bridge.speechSettings("tts");
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pushTokenReachesThePageAfterAppPageLoads() throws Exception {
        // The token reaches the page asynchronously once the app page has loaded. The test polls
        // for up to five seconds, idling the looper, until a script carries the token and the save
        // endpoint.
        AppTestSupport.pageLoaded(activity.webView);
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().currentToken();
        long end = System.currentTimeMillis() + 5000;
        String js = "";
        while (!js.contains(token) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            js = String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript());
            Thread.sleep(20);
        }
        assertTrue(js, js.contains("const token=\"" + token + "\"") && js.contains("/messenger/save_fcm_token.php"));
    }
}
