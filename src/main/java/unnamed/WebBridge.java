/*
 * Exposes methods to page JavaScript covering chat state, calls and audio routing, text-to-speech,
 * speech recognition and prayer alarm settings. Incoming strings are turned from null into empty
 * and cut with StringUtils.take before use. Bridge methods run on a WebView background
 * thread, which is why UI and speech work is wrapped in task objects and posted with
 * runOnUiThread, returning to JavaScript at once. Alarm calls work on the application context and
 * its SharedPreferences directly, and the test alarm is fired from a new thread.
 */
package unnamed;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.webkit.JavascriptInterface;

import com.zenroto.app.MainActivity;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Methods called from the page's JavaScript; UI work is posted to the activity's main thread
public final class WebBridge {
    /**
     * Supplies preferences, foreground state, the speech controller and the UI thread to every
     * bridge call.
     */
    public final MainActivity activity;

    public WebBridge(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public final void chatSession(final String token) {
        // The token is cut to 600 characters and stored under chat_session_token; apply() saves it
        // asynchronously, so the call does not wait for disk.
        this.activity.getPrefs().edit().putString("chat_session_token", StringUtils.take(token == null ? "" : token, 600)).apply();
    }

    @JavascriptInterface
    public final void chatOpened(final String id) {
        final String chatId = StringUtils.take(id == null ? "" : id, 64);
        // The active chat is recorded only while the activity is in the foreground and is cleared
        // to empty otherwise, yet onChatOpened still runs for any non-empty id.
        ChatState.activeConversationId = this.activity.resumed ? chatId : "";
        if (chatId.length() > 0) {
            ChatState.onChatOpened(this.activity, chatId);
        }
    }

    @JavascriptInterface
    public final String appVersion() {
        return "2.3.0";
    }

    @JavascriptInterface
    public final void callState(final String state) {
        // BridgeCallTask is shared with the permission and speech-settings calls, which pass the
        // bytes 4 and 3; the permission call also takes its two arguments in the opposite order.
        this.activity.runOnUiThread(new BridgeCallTask(this.activity, state, (byte)2));
    }

    @JavascriptInterface
    public final void audioRoute(final boolean speaker) {
        // The flag goes unchanged to AudioRouteTask, which runs on the main thread.
        this.activity.runOnUiThread(new AudioRouteTask(this.activity, speaker));
    }

    @JavascriptInterface
    public final String speechInfo() {
        try {
            // tts and stt are always reported true; only recognizer is computed at call time.
            final JSONObject put = new JSONObject().put("tts", true).put("stt", true);
            final SpeechController speechHelper = this.activity.speech;
            boolean isRecognitionAvailable;
            // With no speech controller, throwUninitialized("speech") is called and the method never returns a
            // result.
            if (speechHelper == null) {
                AlarmSettingsParser.throwUninitialized("speech");
                throw null;
            }
            final Context context = speechHelper.context;
            try {
                // Any exception from the availability check is treated as the recognizer being
                // unavailable rather than failing the whole call.
                isRecognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context);
            }
            catch (Exception ex) {
                isRecognitionAvailable = false;
            }
            return put.put("recognizer", isRecognitionAvailable).toString();
        }
        catch (Throwable thrown) {
            // Passes a JSONException on without declaring it
            throw sneakyThrow(thrown);
        }
    }

    @JavascriptInterface
    public final void islamicAlarmsPermission(final String kind) {
        this.activity.runOnUiThread(new BridgeCallTask(kind, this.activity, (byte)4));
    }

    @JavascriptInterface
    public final String islamicAlarmsGet() throws JSONException {
        final Context applicationContext = this.activity.getApplicationContext();
        // Builds the state from the application context, so the result does not depend on this
        // activity instance.
        return PrayerAlarms.buildStateJson(applicationContext);
    }

    // Stores the parsed settings with the last flag set, reschedules the alarms and returns the new alarm-state JSON.
    @JavascriptInterface
    public final String islamicAlarmsSet(String settingsJson) throws JSONException {
        final Context applicationContext = this.activity.getApplicationContext();
        if (settingsJson == null) {
            settingsJson = "";
        }
        // Input is cut to 4000 characters before parsing; a parse failure is caught and turned
        // into null for AlarmSettingsParser.parse instead of reaching JavaScript.
        final String json = StringUtils.take(settingsJson, 4000);
        Object o;
        try {
            o = new JSONObject(json);
        }
        catch (Throwable e) {
            o = new ParseFailure(e);
        }
        final AlarmSettings alarmSettings = AlarmSettingsParser.parse((JSONObject)(o instanceof ParseFailure ? null : o));
        final String location = alarmSettings.location;
        final double latitude = alarmSettings.latitude;
        final double longitude = alarmSettings.longitude;
        final boolean prayerEnabled = alarmSettings.prayerEnabled;
        final Set prayers = alarmSettings.prayers;
        final int prayerLead = alarmSettings.prayerLead;
        final String sehriTime = alarmSettings.sehriTime;
        final int sehriLead = alarmSettings.sehriLead;
        final String iftarTime = alarmSettings.iftarTime;
        final boolean ramadanMode = alarmSettings.ramadanMode;
        final int iftarLead = alarmSettings.iftarLead;
        final boolean dailyEnabled = alarmSettings.dailyEnabled;
        final int dailyHour = alarmSettings.dailyHour;
        // Each getClass() call is a null check that throws NullPointerException before the copy is
        // built if the field is null.
        location.getClass();
        prayers.getClass();
        sehriTime.getClass();
        iftarTime.getClass();
        final AlarmSettings updated = new AlarmSettings(location, latitude, longitude, prayerEnabled, prayers, prayerLead, sehriTime, sehriLead, iftarTime, ramadanMode, iftarLead, dailyEnabled, dailyHour, true);
        // Settings go as JSON under settings_v1 in the islamic_alarms preferences, along with
        // handled_until set to the current time in milliseconds; apply() updates the in-memory
        // values at once, so the calls below read the new settings.
        applicationContext.getSharedPreferences("islamic_alarms", Context.MODE_PRIVATE).edit().putString("settings_v1", updated.toJson().toString())
                .putLong("handled_until", System.currentTimeMillis()).apply();
        // Scheduling must follow the save so it works from the settings just written.
        PrayerAlarms.scheduleNextAlarm(applicationContext);
        return PrayerAlarms.buildStateJson(applicationContext);
    }

    @JavascriptInterface
    public final void islamicAlarmsTest(String kind) {
        final Context applicationContext = this.activity.getApplicationContext();
        if (kind == null) {
            kind = "";
        }
        final String location = PrayerAlarms.loadSettings(applicationContext).location;
        TestAlarmItem testAlarmItem = null;
        // Chooses the test notification by kind: sehri, iftar, hadith or ayah, with anything else,
        // including null, falling back to a prayer test. The sehri, iftar and prayer bodies end
        // with the stored location, hadith and ayah have empty bodies, and each kind passes its
        // own int to TestAlarmItem.
        switch (kind) {
            case "sehri": {
                testAlarmItem = new TestAlarmItem("sehri", 0L, "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be: \u09b8\u09be\u09b9\u09b0\u09bf\u09b0 \u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u09ae", "\u098f\u09ad\u09be\u09ac\u09c7 \u09ac\u09a8\u09cd\u09a7 \u09a8\u09be \u0995\u09b0\u09be \u09aa\u09b0\u09cd\u09af\u09a8\u09cd\u09a4 \u09ac\u09be\u099c\u09ac\u09c7 \u2014 \u201c\u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c1\u09a8\u201d \u099a\u09be\u09aa\u09c1\u09a8\u0964 " + "\u00b7 " + location, "https://www.brightpath.example/islamic/prayer.php", 4210);
                break;
            }
            case "iftar": {
                String body = "\u0987\u09ab\u09a4\u09be\u09b0\u09c7\u09b0 \u09b8\u09ae\u09af\u09bc \u098f\u09ad\u09be\u09ac\u09c7 \u09ac\u09be\u099c\u09ac\u09c7\u0964 \u00b7 " + location;
                testAlarmItem = new TestAlarmItem("iftar", 0L, "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be: \u0987\u09ab\u09a4\u09be\u09b0\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u09ae", body, "https://www.brightpath.example/islamic/prayer.php", 4211);
                break;
            }
            case "hadith": {
                testAlarmItem = new TestAlarmItem("hadith", 0L, "\ud83d\udcda \u0986\u099c\u0995\u09c7\u09b0 \u09b9\u09be\u09a6\u09bf\u09b8", "", "https://www.brightpath.example/islamic/hadith.php", 4221);
                break;
            }
            case "ayah": {
                testAlarmItem = new TestAlarmItem("ayah", 0L, "\ud83d\udcd6 \u0986\u099c\u0995\u09c7\u09b0 \u0986\u09af\u09bc\u09be\u09a4", "", "https://www.brightpath.example/islamic/quran.php", 4220);
                break;
            }
            default: {
                testAlarmItem = new TestAlarmItem("prayer", 0L, "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be: \u09a8\u09be\u09ae\u09be\u099c\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u09ae", "\u0993\u09af\u09bc\u09be\u0995\u09cd\u09a4 \u09b6\u09c1\u09b0\u09c1 \u09b9\u09b2\u09c7 \u098f\u09ad\u09be\u09ac\u09c7 \u09ac\u09be\u099c\u09ac\u09c7\u0964 · " + location, "https://www.brightpath.example/islamic/prayer.php", 4200);
            }
        }
        // The test alarm is raised on a new thread through ContextTask built with byte 11, so the
        // bridge call returns without waiting for it.
        new Thread(new ContextTask(applicationContext, testAlarmItem, (byte)11)).start();
    }

    @JavascriptInterface
    public final void speechSettings(final String kind) {
        this.activity.runOnUiThread(new BridgeCallTask(this.activity, kind, (byte)3));
    }

    @JavascriptInterface
    public final boolean ttsSpeak(final String id, final String text, final String lang, final double rate) {
        // The text is trimmed and the first argument cut to 40 characters; if either ends up empty
        // nothing is posted and false is returned, so ttsSpeak(null, "hi", ...) gives false.
        final String trimmed = StringUtils.trim((text == null) ? "" : text).toString();
        final String utteranceId = StringUtils.take((id == null) ? "" : id, 40);
        if (trimmed.length() != 0 && utteranceId.length() != 0) {
            // true only means the task was posted; lang and rate go to TtsSpeakTask unchanged and
            // speech starts later on the main thread.
            this.activity.runOnUiThread(new TtsSpeakTask(this.activity, utteranceId, trimmed, lang, rate));
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public final void ttsStop() {
        // ttsStop, sttStop and sttCancel all post BridgeTask, told apart only by the byte 6, 7 or
        // 8.
        this.activity.runOnUiThread(new BridgeTask(this.activity, (byte)6));
    }

    @JavascriptInterface
    public final boolean sttStart(String id, final String lang, final int max) {
        if (id == null) {
            id = "";
        }
        id = StringUtils.take(id, 40);
        // As in ttsSpeak, a first argument that is null or empty after being cut to 40 characters
        // returns false and starts nothing.
        if (id.length() == 0) {
            return false;
        }
        // lang and max go to SttStartTask as given; true is returned before recognition begins.
        this.activity.runOnUiThread(new SttStartTask(this.activity, id, lang, max));
        return true;
    }

    @JavascriptInterface
    public final void sttStop() {
        this.activity.runOnUiThread(new BridgeTask(this.activity, (byte)7));
    }

    @JavascriptInterface
    public final void sttCancel() {
        this.activity.runOnUiThread(new BridgeTask(this.activity, (byte)8));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
