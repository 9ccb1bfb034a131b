package unnamed;

import org.json.JSONObject;

// A ringing call; expiresAt is in epoch seconds, apiBase the https base its requests go to.
public final class CallData {
    public final String publicId;
    public final String type;
    public final String callerName;
    public final String userRef;
    public final long expiresAt;
    public final String declineToken;
    public final String apiBase;

    public CallData(String publicId, String type, String callerName, String userRef, long expiresAt, String declineToken, String apiBase) {
        this.publicId = publicId;
        this.type = type;
        this.callerName = callerName;
        this.userRef = userRef;
        this.expiresAt = expiresAt;
        this.declineToken = declineToken;
        this.apiBase = apiBase;
    }

    // Read back from the JSON ZenroToMessagingService stores under "ringing".
    public static CallData fromJson(JSONObject o) {
        return new CallData(o.optString("id"), o.optString("type"), o.optString("caller"), o.optString("user_ref"),
                o.optLong("expires"), o.optString("token"), o.optString("api"));
    }

    public final long remainingMillis() {
        return this.expiresAt * 1000L - System.currentTimeMillis();
    }

    public final long secondsRemaining() {
        return remainingMillis() / 1000L;
    }
}
