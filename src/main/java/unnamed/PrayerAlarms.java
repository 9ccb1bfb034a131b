/*
 * Prayer alarms: the settings the page stores in prefs "islamic_alarms" under "settings_v1", the
 * next due item, its AlarmManager alarm to IslamicAlarmReceiver, and its notification.
 * "handled_until" is the time up to which items count as done. Prayer times are computed on the
 * device: Karachi angles (Fajr and Isha 18 degrees below the horizon), Hanafi Asr (shadow twice the
 * object's length), Maghrib at sunset.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenroto.app.IslamicAlarmReceiver;
import com.zenroto.app.MainActivity;
import com.zenroto.app.R;
import com.zenroto.app.ZenroToMessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in SharedPreferences, so each method reloads the settings and handled_until and
 * works out the next item fresh.
 */
public abstract class PrayerAlarms {
    /**
     * The order matches prayerNames and the array that prayerTimes returns: index i is the same
     * prayer in all three.
     */
    public static final List prayerKeys = Arrays.asList("fajr", "dhuhr", "asr", "maghrib", "isha");
    public static final String[] prayerNames = {"ফজর", "যোহর", "আসর", "মাগরিব", "এশা"};
    public static final String PAGES = "https://www.brightpath.example/islamic/";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("islamic_alarms", Context.MODE_PRIVATE);
    }

    public static AlarmSettings loadSettings(Context context) {
        try {
            String json = prefs(context).getString("settings_v1", null);
            // A missing setting and unreadable JSON both pass null to the parser, so defaults come
            // back instead of an error.
            return AlarmSettingsParser.parse(json == null ? null : new JSONObject(json));
        } catch (JSONException e) {
            return AlarmSettingsParser.parse(null);
        }
    }

    // Hours after local midnight of fajr, dhuhr, asr, maghrib and isha; tz is the UTC offset in hours.
    public static double[] prayerTimes(double latitude, double longitude, int year, int month, int day, double tz) {
        // Days from the J2000.0 epoch, with longitude/360 taken off so the count refers to this
        // place rather than to Greenwich.
        double d = julianDay(year, month, day) - longitude / 360.0 - 2451545.0;
        // g is the sun's mean anomaly and q its mean longitude in degrees. l adds the equation of
        // centre to give the ecliptic longitude.
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        // e is the obliquity of the ecliptic, from which the declination and the right ascension
        // in hours follow.
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15.0;
        double equationOfTime = q / 15.0 - rightAscension;
        // q grows without bound, so this wraps the equation of time to within 12 hours of zero.
        // For example, a raw 576.1 rounds to 24 days and leaves 0.1 hours.
        equationOfTime -= 24.0 * Math.round(equationOfTime / 24.0);
        // Solar noon in local clock hours. For example, longitude 90, tz 6 and an equation of time
        // of 0.1 give 12+6-6-0.1 = 11.9.
        double dhuhr = 12.0 + tz - longitude / 15.0 - equationOfTime;
        double lat = Math.toRadians(latitude);
        // For Hanafi Asr this is the sun's altitude when a shadow is twice the object's length
        // beyond its noon shadow, that is cot(alt) = 2 + tan(|lat - decl|).
        double asrAltitude = Math.toDegrees(Math.atan(1.0 / (2.0 + Math.tan(Math.abs(lat - declination)))));
        // Fajr and Isha sit 18 degrees below the horizon on either side of noon. Maghrib uses
        // -0.833 degrees, which is sunset allowing for refraction and the sun's radius.
        return new double[]{
                dhuhr - hoursFromNoon(-18, lat, declination),
                dhuhr,
                dhuhr + hoursFromNoon(asrAltitude, lat, declination),
                dhuhr + hoursFromNoon(-0.833, lat, declination),
                dhuhr + hoursFromNoon(-18, lat, declination)};
    }

    // Hours between noon and the sun standing at this altitude (degrees).
    public static double hoursFromNoon(double altitude, double lat, double declination) {
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(declination) * Math.sin(lat)) / (Math.cos(declination) * Math.cos(lat));
        // The cosine is clamped to [-1, 1] so acos never gives NaN. Where the sun never reaches
        // the altitude, the result becomes 0 or 12 hours instead.
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos)))) / 15.0;
    }

    public static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before, as the Julian day
        // formula needs.
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100;
        // For example, 2000-01-01 becomes year 1999, month 13, a = 19: 2452653 + 428 + 1 + 2 - 19
        // + 4 - 1524.5 = 2451544.5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - a + a / 4 - 1524.5;
    }

    // The items of one local day, from its midnight.
    public static List<TestAlarmItem> itemsOn(AlarmSettings s, Calendar midnight) {
        ArrayList<TestAlarmItem> items = new ArrayList<>();
        long start = midnight.getTimeInMillis();
        String place = " · " + s.location;
        if (s.prayerEnabled) {
            // The UTC offset is taken at local noon, start plus 12 hours, so on a day the clocks
            // change the offset in force for most of the day is used.
            double tz = TimeZone.getDefault().getOffset(start + 43200000L) / 3600000.0;
            // Calendar.MONTH is zero-based, hence the +1.
            double[] times = prayerTimes(s.latitude, s.longitude, midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH) + 1, midnight.get(Calendar.DAY_OF_MONTH), tz);
            for (int i = 0; i < times.length; i++) {
                if (s.prayers.contains(prayerKeys.get(i))) {
                    String body = (s.prayerLead > 0 ? "ওয়াক্ত শুরু হতে " + s.prayerLead + " মিনিট বাকি" : "ওয়াক্ত শুরু হয়েছে") + place;
                    // Each prayer time goes from hours to milliseconds after midnight, then moves
                    // earlier by prayerLead minutes. For example, 5.25 hours with a lead of 10
                    // gives start + 18,900,000 - 600,000.
                    items.add(new TestAlarmItem("prayer", start + Math.round(times[i] * 3600000.0) - s.prayerLead * 60000L,
                            "নামাজের সময়: " + prayerNames[i], body, PAGES + "prayer.php", 4200));
                }
            }
        }
        if (s.ramadanMode) {
            // Sehri and iftar come from the fixed HH:mm times in the settings, not from the
            // computed prayer times. The ids 4210 and 4211 keep their notifications apart.
            items.add(new TestAlarmItem("sehri", start + minutes(s.sehriTime, s.sehriLead), "সাহরির সময়", "সাহরি শেষ " + s.sehriTime + "-এ" + place, PAGES + "prayer.php", 4210));
            items.add(new TestAlarmItem("iftar", start + minutes(s.iftarTime, s.iftarLead), "ইফতারের সময়", "ইফতার " + s.iftarTime + "-এ" + place, PAGES + "prayer.php", 4211));
        }
        if (s.dailyEnabled) {
            // The ayah falls on even days of the year and the hadith on odd ones, so day 365
            // followed by day 1 gives two hadith days in a row.
            boolean ayah = midnight.get(Calendar.DAY_OF_YEAR) % 2 == 0;
            items.add(new TestAlarmItem(ayah ? "ayah" : "hadith", start + s.dailyHour * 3600000L, ayah ? "📖 আজকের আয়াত" : "📚 আজকের হাদিস", "",
                    PAGES + (ayah ? "quran.php" : "hadith.php"), ayah ? 4220 : 4221));
        }
        return items;
    }

    public static long minutes(String time, int lead) {
        // Reads the hours from the first two characters and the minutes from the fourth on, so the
        // time must be HH:mm. For example, 04:30 with a lead of 10 gives (240+30-10)*60000 =
        // 15,600,000 ms.
        return (Integer.parseInt(time.substring(0, 2)) * 60L + Integer.parseInt(time.substring(3)) - lead) * 60000L;
    }

    // The first item due after `after`, looking at that day and the two after it.
    public static TestAlarmItem nextAlarm(AlarmSettings s, long after) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(after);
        // Goes back to local midnight of after's day, since itemsOn counts from a midnight.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        TestAlarmItem next = null;
        // day.add runs after each pass, so the loop sees after's day and the two following. Items
        // within a day are not in time order, so all of them are compared.
        for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (TestAlarmItem item : itemsOn(s, day)) {
                // Strictly later: an item at exactly after counts as already handled.
                if (item.at > after && (next == null || item.at < next.at)) {
                    next = item;
                }
            }
        }
        // Null when no enabled item falls within those three days.
        return next;
    }

    // Items after this are still to come: those not handled yet, missed by at most ten minutes.
    public static long handledUntil(Context context) {
        // For example, with handled_until 0 at 12:00 this gives 11:50, so an item due at 11:55
        // still fires while one at 11:45 is skipped.
        return Math.max(System.currentTimeMillis() - 600000L, prefs(context).getLong("handled_until", 0L));
    }

    public static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, IslamicAlarmReceiver.class).setAction("com.zenroto.app.ISLAMIC_ALARM");
        // The fixed request code 4100 with FLAG_UPDATE_CURRENT returns the same PendingIntent on
        // every call, so a new schedule replaces the old alarm and cancel finds it.
        return PendingIntent.getBroadcast(context, 4100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // One alarm for the next due item; none when nothing is enabled.
    public static void scheduleNextAlarm(Context context) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        TestAlarmItem next = nextAlarm(loadSettings(context), handledUntil(context));
        if (next == null) {
            alarms.cancel(alarmIntent(context));
        } else if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.at, alarmIntent(context));
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.at, alarmIntent(context));
        }
    }

    // The alarm went off: the item due now is shown, then the next is set.
    public static void fireDueAlarm(Context context) {
        TestAlarmItem due = nextAlarm(loadSettings(context), handledUntil(context));
        // Up to one minute early still counts as due, so an alarm delivered slightly early shows
        // its item instead of skipping past it.
        if (due != null && due.at <= System.currentTimeMillis() + 60000L) {
            showAlarm(context, due);
            // Moving handled_until to this item's time makes the next nextAlarm call skip it.
            // commit writes the value before returning, so rescheduling reads it.
            prefs(context).edit().putLong("handled_until", due.at).commit();
        }
        // Rescheduling runs even when nothing was due, so a stale or early wake-up still leaves
        // the next alarm set.
        scheduleNextAlarm(context);
    }

    public static void showAlarm(Context context, TestAlarmItem item) {
        Intent open = new Intent(context, MainActivity.class).setAction("ISLAMIC_" + item.kind)
                .putExtra("notification_url", item.url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent stop = new Intent(context, IslamicAlarmReceiver.class).setAction("com.zenroto.app.ISLAMIC_ALARM_STOP")
                .putExtra("notification_id", item.notificationId);
        NotificationBuilder builder = new NotificationBuilder(context, ZenroToMessagingService.UPDATES_CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_notification;
        builder.contentTitle = item.title;
        builder.contentText = item.body;
        builder.category = "alarm";
        builder.priority = Notification.PRIORITY_MAX;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        builder.color = context.getColor(R.color.brand_blue);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        // Insistent: it sounds until stopped.
        builder.setFlag(4, true);
        // The content uses the item's notification id as its request code and the stop action uses
        // id + 1, which keeps the two PendingIntents apart.
        builder.contentIntent = PendingIntent.getActivity(context, item.notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, "বন্ধ করুন", PendingIntent.getBroadcast(context, item.notificationId + 1, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        BigTextStyle style = new BigTextStyle((byte) 0);
        style.bigText = item.body;
        builder.setStyle(style);
        // Posting with the item's fixed id replaces any earlier notification of the same kind.
        new NotificationHelper(context).notificationManager.notify(null, item.notificationId, builder.build());
    }

    public static String buildStateJson(Context context) throws JSONException {
        AlarmSettings settings = loadSettings(context);
        TestAlarmItem next = nextAlarm(settings, handledUntil(context));
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Gathers what the page shows of the alarm state: the settings, the next item or null, and
        // whether notifications and exact alarms are allowed.
        return new JSONObject().put("settings", settings.toJson())
                .put("next", next == null ? JSONObject.NULL : new JSONObject().put("kind", next.kind).put("at", next.at).put("title", next.title))
                .put("notifications", context.getSystemService(NotificationManager.class).areNotificationsEnabled())
                .put("exactAlarms", Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()).toString();
    }
}
