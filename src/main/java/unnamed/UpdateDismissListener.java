package unnamed;

import android.content.DialogInterface;

import com.zenroto.app.MainActivity;

// The user passed on this version: the site check stays quiet about it.
public final class UpdateDismissListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String version;

    public UpdateDismissListener(MainActivity activity, String version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.getPrefs().edit().putString("web_update_dismissed", this.version).apply();
    }
}
