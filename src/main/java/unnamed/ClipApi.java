package unnamed;

import android.webkit.WebView;

public abstract class ClipApi {
    // The page's renderer keeps its priority while the app is in the background.
    public static void configureRendering(WebView webView) {
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
    }
}
