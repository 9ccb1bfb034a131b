/*
 * The pages saved for offline reading: web archives in files/offline_pages and their list in
 * index.json there, which PageSaveCallback writes. Pages are matched without fragment, "www." and
 * trailing slash, as PageSaveCallback matches them.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfflineCache {
    public final File directory;
    public final File indexFile;
    public final OfflinePolicy policy = new OfflinePolicy();

    public OfflineCache(Context context) {
        this.directory = new File(context.getFilesDir(), "offline_pages");
        this.directory.mkdirs();
        this.indexFile = new File(this.directory, "index.json");
    }

    public final List<SavedPage> loadEntries() {
        ArrayList<SavedPage> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(this.indexFile.toPath()), CharsetHolder.charset));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                entries.add(new SavedPage(o.getString("url"), o.optString("title"), o.getString("file"), o.optLong("saved_at"), o.optLong("bytes")));
            }
        } catch (Exception e) {
            // No index yet, or a damaged one: no saved pages.
        }
        return entries;
    }

    // The saved pages whose archive is still there.
    public final List<SavedPage> listArchives() {
        ArrayList<SavedPage> pages = new ArrayList<>();
        for (SavedPage page : loadEntries()) {
            if (new File(this.directory, page.file).isFile()) {
                pages.add(page);
            }
        }
        return pages;
    }

    public final SavedPage lookup(String url) {
        String key = key(url);
        for (SavedPage page : listArchives()) {
            if (key.equals(key(page.url))) {
                return page;
            }
        }
        return null;
    }

    public final File archivedFileFor(String url) {
        SavedPage page = lookup(url);
        return page == null ? null : new File(this.directory, page.file);
    }

    public static String key(String url) {
        return StringUtils.trimEnd(StringUtils.substringBefore(url, '#').replace("://www.", "://"), '/');
    }
}
