package unnamed;

// One page saved for offline reading: its URL, title, archive file name, save time and size.
public final class SavedPage {
    public final String url;
    public final String title;
    public final String file;
    public final long savedAt;
    public final long bytes;

    public SavedPage(String url, String title, String file, long savedAt, long bytes) {
        this.url = url;
        this.title = title;
        this.file = file;
        this.savedAt = savedAt;
        this.bytes = bytes;
    }
}
