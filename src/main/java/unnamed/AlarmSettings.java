package unnamed;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The prayer-alarm settings the page sets; times are HH:mm, leads minutes before the time.
public final class AlarmSettings {
    public final String location;
    public final double latitude;
    public final double longitude;
    public final boolean prayerEnabled;
    public final Set prayers;
    public final int prayerLead;
    public final String sehriTime;
    public final int sehriLead;
    public final String iftarTime;
    public final boolean ramadanMode;
    public final int iftarLead;
    public final boolean dailyEnabled;
    public final int dailyHour;
    public final boolean configured;

    public AlarmSettings(String location, double latitude, double longitude, boolean prayerEnabled, Set prayers, int prayerLead, String sehriTime, int sehriLead, String iftarTime, boolean ramadanMode, int iftarLead, boolean dailyEnabled, int dailyHour, boolean configured) {
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.prayerEnabled = prayerEnabled;
        this.prayers = prayers;
        this.prayerLead = prayerLead;
        this.sehriTime = sehriTime;
        this.sehriLead = sehriLead;
        this.iftarTime = iftarTime;
        this.ramadanMode = ramadanMode;
        this.iftarLead = iftarLead;
        this.dailyEnabled = dailyEnabled;
        this.dailyHour = dailyHour;
        this.configured = configured;
    }

    public final JSONObject toJson() throws JSONException {
        return new JSONObject().put("location", location).put("latitude", latitude).put("longitude", longitude)
                .put("prayerEnabled", prayerEnabled).put("prayers", new JSONArray(prayers)).put("prayerLead", prayerLead)
                .put("sehriTime", sehriTime).put("sehriLead", sehriLead).put("iftarTime", iftarTime)
                .put("ramadanMode", ramadanMode).put("iftarLead", iftarLead).put("dailyEnabled", dailyEnabled)
                .put("dailyHour", dailyHour).put("configured", configured);
    }
}
