package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
 * Kind 0: posts {"call_public_id", "decline_token"} to <apiBase>/api/v1/calls/<endpoint>, then runs
 * done, if any. The decline token is the request's only credential.
 */
public final class ApiRequest implements Runnable {
    public final CallData call;
    public final String endpoint;
    public final PendingResultCallback done;
    public final byte kind;

    public ApiRequest(CallData call, String endpoint, PendingResultCallback done, byte kind) {
        this.call = call;
        this.endpoint = endpoint;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            byte[] body = new JSONObject().put("call_public_id", this.call.publicId).put("decline_token", this.call.declineToken)
                    .toString().getBytes(CharsetHolder.charset);
            HttpURLConnection connection = (HttpURLConnection) new URL(this.call.apiBase + "/api/v1/calls/" + this.endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // The server ends the call on its own at expiry.
        } finally {
            if (this.done != null) {
                this.done.run();
            }
        }
    }
}
