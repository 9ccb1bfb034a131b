/*
 * One type for three roles, as the callers use it: the shared checks (equality, a field that was
 * never set, closing a stream after a failure), the parser of the prayer-alarm settings, and the
 * base of the system-bar controllers that MainActivity and MainWebChromeClient pick by SDK level.
 */
package unnamed;

import java.io.Closeable;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AlarmSettingsParser {
    public static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause == null) {
                throw new IllegalStateException(closeError);
            }
            cause.addSuppressed(closeError);
        }
    }

    // Fills the settings from the page's JSON; what is missing or out of range takes its default.
    public static AlarmSettings parse(JSONObject json) {
        JSONObject o = json == null ? new JSONObject() : json;
        String location = o.optString("location", "").trim();
        double latitude = o.optDouble("latitude", Double.NaN);
        double longitude = o.optDouble("longitude", Double.NaN);
        if (!(Math.abs(latitude) <= 90.0) || !(Math.abs(longitude) <= 180.0)) {
            latitude = 23.8103;
            longitude = 90.4125;
        }
        LinkedHashSet<String> prayers = new LinkedHashSet<>();
        JSONArray chosen = o.optJSONArray("prayers");
        for (int i = 0; chosen != null && i < chosen.length(); i++) {
            if (PrayerAlarms.prayerKeys.contains(chosen.optString(i))) {
                prayers.add(chosen.optString(i));
            }
        }
        if (chosen == null) {
            prayers.addAll(PrayerAlarms.prayerKeys);
        }
        return new AlarmSettings(location.isEmpty() ? "ঢাকা" : StringUtils.take(location, 80), latitude, longitude,
                o.optBoolean("prayerEnabled", false), prayers, lead(o, "prayerLead"),
                time(o, "sehriTime", "04:30"), lead(o, "sehriLead"), time(o, "iftarTime", "18:00"),
                o.optBoolean("ramadanMode", false), lead(o, "iftarLead"),
                o.optBoolean("dailyEnabled", false), MathUtils.clampInt(o.optInt("dailyHour", 8), 0, 23),
                o.optBoolean("configured", false));
    }

    public static int lead(JSONObject o, String key) {
        return MathUtils.clampInt(o.optInt(key, 0), 0, 120);
    }

    public static String time(JSONObject o, String key, String fallback) {
        String value = o.optString(key, fallback);
        return TIME.matcher(value).matches() ? value : fallback;
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);

    public abstract void show(int types);

    public abstract void hideSystemBars();

    public abstract void applyImmersiveBehavior();
}
