/*
 * Robolectric tests for the Islamic alarm feature. Each test launches MainActivity through
 * AppTestSupport and takes the JavaScript bridge registered as DCAppNative. It sends settings in
 * through islamicAlarmsSet and checks the results on the shadow AlarmManager, the shadow
 * NotificationManager and the islamic_alarms shared preferences. Broadcasts to
 * IslamicAlarmReceiver drive the fire and stop paths. PrayerAlarms and AlarmSettingsParser are
 * also called directly to test parsing defaults, daily prayer times and the next-alarm
 * calculation. Some receiver work finishes off the test thread, so the tests poll with short
 * sleeps rather than asserting at once.
 */
package com.zenroto.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AlarmSettings;
import unnamed.AlarmSettingsParser;
import unnamed.PrayerAlarms;
import unnamed.TestAlarmItem;
import unnamed.WebBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {
    /**
     * Page-style settings with prayer alarms on and coordinates given, so a prayer alarm must be
     * scheduled within the next day.
     */
    static final String DHAKA = "{\"location\":\"Dhaka\",\"latitude\":23.81,\"longitude\":90.41,\"prayerEnabled\":true}";
    Context context;
    WebBridge bridge;

    /**
     * Marks the device online before launch. The bridge is taken from the shadow WebView's
     * registered JavaScript interfaces, so it is the object the page itself would call.
     */
    @Before
    public void start() {
        AppTestSupport.setOnline(true);
        MainActivity activity = AppTestSupport.launch(null).get();
        context = activity.getApplicationContext();
        bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("DCAppNative");
    }

    /**
     * Gives access to alarms that were set but have not fired, so the scheduled trigger time can
     * be read directly.
     */
    ShadowAlarmManager alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    /**
     * Posting can finish off the test thread, so this polls until a notification with this id
     * exists under the null tag, then fetches it.
     */
    Notification waitForNotification(int id) throws InterruptedException {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        AppTestSupport.waitFor(() -> shadowOf(nm).getNotification(null, id) != null);
        return shadowOf(nm).getNotification(null, id);
    }

    /**
     * No alarm exists until settings arrive. Afterwards the returned state's next item must be a
     * prayer less than 86400000 ms (24 hours) ahead. That state must equal what islamicAlarmsGet
     * returns and match the alarm actually set, whose PendingIntent carries the ISLAMIC_ALARM
     * action.
     */
    @Test
    public void nothingEnabledSetsNoAlarmThenSettingsFromPageScheduleTheNext() throws Exception {
        assertNull(alarms().peekNextScheduledAlarm());
        JSONObject state = new JSONObject(bridge.islamicAlarmsSet(DHAKA));
        JSONObject next = state.getJSONObject("next");
        assertEquals("prayer", next.getString("kind"));
        long at = next.getLong("at");
        assertTrue(at > System.currentTimeMillis() && at < System.currentTimeMillis() + 86400000L);
        assertTrue(state.getJSONObject("settings").getBoolean("configured"));
        assertEquals(state.toString(), bridge.islamicAlarmsGet());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        assertEquals("com.zenroto.app.ISLAMIC_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void dueAlarmIsPostedNextIsSetAndStopCancelsIt() throws Exception {
        // Formatted in the default time zone, so the sehri and iftar times below fall in the
        // current minute.
        String now = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
        bridge.islamicAlarmsSet("{\"location\":\"Dhaka\",\"ramadanMode\":true,\"sehriTime\":\"" + now + "\",\"iftarTime\":\"" + now + "\",\"iftarLead\":1}");
        // Five minutes (300000 ms) back, so items at the current minute count as not yet handled
        // when the receiver runs.
        long before = System.currentTimeMillis() - 300000L;
        // commit writes synchronously, so the receiver reads the moved-back mark.
        context.getSharedPreferences("islamic_alarms", 0).edit().putLong("handled_until", before).commit();
        context.sendBroadcast(new Intent("com.zenroto.app.ISLAMIC_ALARM").setClass(context, IslamicAlarmReceiver.class));
        Notification n = waitForNotification(4211);
        assertNotNull(n);
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).endsWith("Dhaka"));
        // The notification's first action is the stop action, and tapping the notification opens
        // the prayer page URL through the notification_url extra.
        assertEquals("com.zenroto.app.ISLAMIC_ALARM_STOP", shadowOf(n.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("https://www.brightpath.example/islamic/prayer.php", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notification_url"));
        // The fired item is handled and the alarm moves on to the one after it.
        long expected = 0;
        // Polls up to 250 times at 20 ms (about 5 s). It stops only once handled_until has moved
        // off the earlier value and the scheduled alarm equals the item PrayerAlarms computes from
        // the stored settings and handled mark.
        for (int i = 0; i < 250 && (context.getSharedPreferences("islamic_alarms", 0).getLong("handled_until", 0) == before
                || alarms().peekNextScheduledAlarm().triggerAtTime != expected); i++) {
            Thread.sleep(20);
            expected = PrayerAlarms.nextAlarm(PrayerAlarms.loadSettings(context), PrayerAlarms.handledUntil(context)).at;
        }
        assertEquals(expected, alarms().peekNextScheduledAlarm().triggerAtTime);
        // The rescheduled alarm lies strictly after the handled mark, so the fired item cannot
        // fire again.
        assertTrue(expected > context.getSharedPreferences("islamic_alarms", 0).getLong("handled_until", 0));
        context.sendBroadcast(new Intent("com.zenroto.app.ISLAMIC_ALARM_STOP").setClass(context, IslamicAlarmReceiver.class).putExtra("notification_id", 4211));
        // Runs the receiver's main-looper work so the notification is cancelled before the check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(null, 4211));
    }

    /**
     * islamicAlarmsTest posts without scheduling: kind hadith uses id 4221, and a null kind uses
     * id 4200, whose text ends with the stored location.
     */
    @Test
    public void testAlarmPostsAtOnce() throws Exception {
        bridge.islamicAlarmsSet("{\"location\":\"Sylhet\"}");
        bridge.islamicAlarmsTest("hadith");
        assertNotNull(waitForNotification(4221));
        bridge.islamicAlarmsTest(null);
        assertTrue(waitForNotification(4200).extras.getString(Notification.EXTRA_TEXT).endsWith("Sylhet"));
    }

    /**
     * A null object gives defaults with prayers off and five prayers listed. Bad values are
     * replaced: latitude 200 becomes 23.8103, sehriTime 25:00 becomes 04:30, prayerLead 500 comes
     * out as 120, dailyHour 30 as 23, and the unknown prayer brunch is dropped.
     */
    @Test
    public void parseFillsDefaultsForMissingAndBadValues() throws Exception {
        AlarmSettings d = AlarmSettingsParser.parse(null);
        assertFalse(d.prayerEnabled);
        assertEquals(5, d.prayers.size());
        AlarmSettings s = AlarmSettingsParser.parse(new JSONObject("{\"latitude\":200,\"longitude\":10,\"sehriTime\":\"25:00\",\"prayerLead\":500,\"dailyHour\":30,\"prayers\":[\"asr\",\"brunch\"]}"));
        assertEquals(23.8103, s.latitude, 1e-9);
        assertEquals("04:30", s.sehriTime);
        assertEquals(120, s.prayerLead);
        assertEquals(23, s.dailyHour);
        assertEquals("[asr]", s.prayers.toString());
        // With nothing stored in this test, loadSettings gives the same JSON as the parsed
        // defaults.
        assertEquals(d.toJson().toString(), PrayerAlarms.loadSettings(context).toJson().toString());
        // The page's bad JSON stores the defaults.
        assertFalse(new JSONObject(bridge.islamicAlarmsSet("{not json")).getJSONObject("settings").getBoolean("prayerEnabled"));
    }

    @Test
    public void dayTimesAreInOrderAndNextAlarmCrossesMidnightWithLeads() throws Exception {
        // Pins the default zone so GregorianCalendar's midnights match the UTC+6 offset passed to
        // prayerTimes.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        // prayerTimes takes a 1-based month and an offset in hours, so (2026, 6, 21, 6) is 21 June
        // at UTC+6. Results are hours of the day; for example, t[0] near 3.7 means about 03:42.
        double[] t = PrayerAlarms.prayerTimes(23.81, 90.41, 2026, 6, 21, 6);
        for (int i = 1; i < t.length; i++) {
            assertTrue(t[i - 1] < t[i]);
        }
        assertEquals(3.7, t[0], 0.25);
        assertEquals(11.95, t[1], 0.1);
        assertEquals(18.8, t[3], 0.15);
        AlarmSettings s = AlarmSettingsParser.parse(new JSONObject("{\"prayerEnabled\":true,\"prayers\":[\"fajr\"],\"prayerLead\":10,\"dailyEnabled\":true,\"dailyHour\":2}"));
        // GregorianCalendar months are 0-based, so 5 is June. At 23:30 every prayer that day is
        // past, so the next item is the daily one at 02:00 on the 22nd.
        Calendar late = new GregorianCalendar(2026, 5, 21, 23, 30);
        TestAlarmItem next = PrayerAlarms.nextAlarm(s, late.getTimeInMillis());
        // The daily item's kind may be ayah or hadith, so both are mapped to ayah before
        // comparing.
        assertEquals("ayah", next.kind.equals("ayah") || next.kind.equals("hadith") ? "ayah" : next.kind);
        assertEquals(new GregorianCalendar(2026, 5, 22, 2, 0).getTimeInMillis(), next.at);
        // Asking from exactly next.at does not return the 02:00 item again; the next item is Fajr.
        TestAlarmItem fajr = PrayerAlarms.nextAlarm(s, next.at);
        assertEquals("prayer", fajr.kind);
        double[] t22 = PrayerAlarms.prayerTimes(23.81, 90.41, 2026, 6, 22, 6);
        // Expected Fajr is midnight of the 22nd plus t22[0] hours at 3600000 ms each, minus the
        // 10-minute lead of 600000 ms, within one second.
        assertEquals(new GregorianCalendar(2026, 5, 22).getTimeInMillis() + t22[0] * 3600000.0 - 600000L, fajr.at, 1000);
    }
}
