/*
 * Each bar item gets its own listener, and a tap drives the MainActivity's WebView according to
 * the item's fixed key. Any key other than back, home, chat or saved reloads the page, so refresh
 * is handled by the default case.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.zenroto.app.MainActivity;

// A tap on a bottom-bar item: back, home, chat, saved or refresh.
public final class NavClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String key;

    public NavClickListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // The WebView is read from the activity on every tap, so a replaced view is still the one
        // used.
        WebView webView = activity.webView;
        switch (this.key) {
            case "back":
                // At the start of the history the tap does nothing, rather than leaving the app.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return;
            case "home":
                activity.loadOnlineUrl("https://www.brightpath.example/");
                return;
            case "chat":
                activity.loadOnlineUrl("https://chat.brightpath.example/");
                return;
            case "saved":
                activity.showOfflineList(null);
                return;
            default:
                activity.refreshPage();
        }
    }
}
