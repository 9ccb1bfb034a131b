package unnamed;

// One prayer-alarm notification: its kind, when it is due (epoch ms), texts, page and notification id.
public final class TestAlarmItem {
    public final String kind;
    public final long at;
    public final String title;
    public final String body;
    public final String url;
    public final int notificationId;

    public TestAlarmItem(String kind, long at, String title, String body, String url, int notificationId) {
        this.kind = kind;
        this.at = at;
        this.title = title;
        this.body = body;
        this.url = url;
        this.notificationId = notificationId;
    }
}
