package unnamed;

import com.zenroto.app.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
 * The site's own update check: VERSION_URL serves {"version": "2.4.0", "url": "<apk address>"}; a
 * version newer than this one that the user has not dismissed is offered. The system property
 * zenroto.update_url points the check elsewhere (tests and local runs).
 */
public final class UpdateCheckTask implements Runnable {
    public static final String VERSION_URL = "https://www.brightpath.example/app/version.json";
    public final MainActivity activity;
    public final long checkedAt;

    public UpdateCheckTask(MainActivity activity, long checkedAt) {
        this.activity = activity;
        this.checkedAt = checkedAt;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("zenroto.update_url", VERSION_URL)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            JSONObject info;
            try (InputStream input = connection.getInputStream()) {
                info = new JSONObject(new String(input.readAllBytes(), CharsetHolder.charset));
            }
            String version = info.getString("version");
            String url = info.getString("url");
            if (MainActivity.isVersionNewer(version) && !version.equals(this.activity.getPrefs().getString("web_update_dismissed", null))) {
                this.activity.runOnUiThread(new UpdateDialogRunnable(this.activity, version, url, (byte) 0));
            }
        } catch (Exception e) {
            // No answer or no version file: checked again after the next interval.
        }
    }
}
