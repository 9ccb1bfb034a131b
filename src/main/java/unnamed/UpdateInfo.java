package unnamed;

import android.app.PendingIntent;

// The store's answer: availability 1 none, 2 available, 3 an update already in progress.
public final class UpdateInfo {
    public final int availability;
    public final PendingIntent updateIntent;

    public UpdateInfo(int availability, PendingIntent updateIntent) {
        this.availability = availability;
        this.updateIntent = updateIntent;
    }
}
