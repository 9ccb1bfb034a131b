package unnamed;

import com.zenroto.app.MainActivity;

// Offers the site's newer version (kind 0 from the check, kind 1 again once the intro is gone).
public final class UpdateDialogRunnable implements Runnable {
    public final MainActivity activity;
    public final String version;
    public final String downloadUrl;
    public final byte kind;

    public UpdateDialogRunnable(MainActivity activity, String version, String downloadUrl, byte kind) {
        this.activity = activity;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.activity.showUpdateDialog(this.version, this.downloadUrl);
    }
}
