/*
 * Turns a WebView download request into a DownloadManager job. It derives a file name, copies the
 * page's cookies and the WebView's user agent into request headers, and saves the file to the
 * public Downloads folder with a notification.
 */
package unnamed;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.zenroto.app.MainActivity;

// Enqueues WebView downloads with DownloadManager, passing the page's cookies and the WebView's user agent.
public final class MainDownloadListener implements DownloadListener {

    public final MainActivity activity;

    public MainDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // DownloadManager takes only http and https addresses; a blob or data download is not started.
        if (!URLUtil.isNetworkUrl(url)) return;
        // guessFileName takes a name from contentDisposition first, then from the URL path, using
        // mimeType for the extension; a URL ending in report.pdf with no disposition gives
        // report.pdf.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        String cookie = CookieManager.getInstance().getCookie(url);
        // An empty Cookie header is sent when the cookie store holds nothing for this URL.
        if (cookie == null) cookie = "";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimeType)
                .setTitle(filename)
                .addRequestHeader("Cookie", cookie)
                .addRequestHeader("User-Agent", activity.webView.getSettings().getUserAgentString())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        dm.enqueue(request);
    }
}
