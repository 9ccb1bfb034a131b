/*
 * Finishes saving a page into an offline cache once a WebView value callback delivers its result.
 * On success it moves the temp file to its final name and rebuilds the cache's entry list with
 * this page as a new entry. The list is sorted and trimmed, the files of trimmed entries are
 * deleted, and the list is written as JSON to a part file that is then renamed over the index
 * file. On any other result the temp file is deleted. Checked exceptions from the file and JSON
 * calls reach the caller unwrapped.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageSaveCallback implements ValueCallback {

   public final File tempFile;
   public final OfflineCache cacheDir;
   public final String fileName;
   public final String url;
   public final String title;

   public PageSaveCallback(File tempFile, OfflineCache cacheDir, String fileName, String url, String title) {
      this.tempFile = tempFile;
      this.cacheDir = cacheDir;
      this.fileName = fileName;
      this.url = url;
      this.title = title;
   }

   @Override
   public final void onReceiveValue(Object value) {
      try {
         String result = (String)value;
         File tempFile = this.tempFile;
         // A null result or a missing or empty temp file counts as a failed save, and only the
         // temp file is removed.
         if(result != null && tempFile.isFile() && tempFile.length() != 0L) {
            OfflineCache cache = this.cacheDir;
            File directory = (File)cache.directory;
            String fileName = this.fileName;
            File savedFile = new File(directory, fileName);
            // Deleting first clears an older copy under the same name so the rename has a free
            // target.
            savedFile.delete();
            // If the rename fails, the index is left untouched.
            if(!tempFile.renameTo(savedFile)) {
               tempFile.delete();
               return;
            }

            // Drop earlier entries for the same page, compared without fragment, "www." and trailing slash.
            Iterable savedEntries = cache.loadEntries();
            ArrayList otherEntries = new ArrayList<>();
            Iterator iterator = savedEntries.iterator();
            String url = this.url;
            while(iterator.hasNext()) {
               Object entry = iterator.next();
               if(!AlarmSettingsParser.areEqual(
                     StringUtils.trimEnd(StringUtils.replace(StringUtils.substringBefore(((SavedPage)entry).url, '#'), "://www.", "://"), '/'),
                     StringUtils.trimEnd(StringUtils.replace(StringUtils.substringBefore(url, '#'), "://www.", "://"), '/'))) {
                  otherEntries.add(entry);
               }
            }

            ArrayList entries = new ArrayList<>(otherEntries);
            String title = this.title;
            String path = "";
            String titleText = title == null ? "" : title;
            // Strip the site name suffix from the page title.
            Pattern pattern = Pattern.compile("\\s*[|\u2013-]\\s*Sample Portal.*$", 66);
            String pageTitle = StringUtils.trim(pattern.matcher(titleText).replaceAll("")).toString();
            // A title that is empty after stripping falls back to the URL's path, or to the whole
            // URL when the path is null or blank.
            if(StringUtils.isBlank(pageTitle)) {
               String uriPath = Uri.parse(url).getPath();
               if(uriPath != null) {
                  path = uriPath;
               }
               pageTitle = StringUtils.isBlank(path) ? url : path;
            }

            long savedAt = System.currentTimeMillis();
            long bytes = savedFile.length();
            entries.add(new SavedPage(url, pageTitle, fileName, savedAt, bytes));
            // Sorting happens before trimming, so the comparator's order decides which pages
            // survive the limits.
            if(entries.size() > 1) {
               EventComparator comparator = new EventComparator((byte)4);
               if(entries.size() > 1) {
                  Collections.sort(entries, comparator);
               }
            }

            // Keep at most 100 pages and 250 MiB; files of the rest are deleted.
            ArrayList keptEntries = new ArrayList<>();
            int size = entries.size();
            long totalBytes = 0L;
            for(int index = 0; index < size; index++) {
               SavedPage page = (SavedPage)entries.get(index);
               totalBytes += page.bytes;
               // totalBytes keeps growing for dropped pages too, so once one page pushes the sum
               // past the cap, every later page is dropped. Once 100 pages are kept, every later
               // page is dropped whatever its size.
               if(keptEntries.size() < 100 && totalBytes <= 262144000L) {
                  keptEntries.add(page);
                  continue;
               }
               new File(directory, page.file).delete();
            }

            JSONArray array = new JSONArray();
            int keptSize = keptEntries.size();
            for(int index = 0; index < keptSize; index++) {
               SavedPage page = (SavedPage)keptEntries.get(index);
               JSONObject object = new JSONObject();
               object.put("url", page.url);
               object.put("title", page.title);
               object.put("file", page.file);
               object.put("saved_at", page.savedAt);
               object.put("bytes", page.bytes);
               array.put(object);
            }

            // Writing to a part file and then renaming replaces the index only after the full JSON
            // has been written.
            File partFile = new File(directory, "index.json.part");
            String json = array.toString();
            Charset charset = CharsetHolder.charset;
            FileOutputStream stream = new FileOutputStream(partFile);
            try {
               CommonUtils.writeText(stream, json, charset);
            } catch (Throwable writeError) {
               try {
                  throw writeError;
               } finally {
                  // On a write error the stream is closed with that error attached, and the error
                  // then propagates.
                  AlarmSettingsParser.closeFinally(stream, writeError);
               }
            }
            stream.close();
            partFile.renameTo((File)cache.indexFile);
            return;
         }
         tempFile.delete();
      } catch (Throwable error) {
         // Every failure, checked or not, is rethrown as is, without wrapping.
         throw rethrowUnchecked(error);
      }
   }

   // Rethrows checked exceptions from the file and JSON calls unchanged.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates while the method
      // still type-checks as returning a RuntimeException. No value is ever returned.
      throw (T) thrown;
   }
}
