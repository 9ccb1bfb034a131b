package unnamed;

import android.content.Context;

// Kind 11: post a prayer-alarm item's notification now (the page's test alarm).
public final class ContextTask implements Runnable {
    public final Context context;
    public final TestAlarmItem item;
    public final byte kind;

    public ContextTask(Context context, TestAlarmItem item, byte kind) {
        this.context = context;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PrayerAlarms.showAlarm(this.context, this.item);
    }
}
