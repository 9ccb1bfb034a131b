package com.zenroto.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/*
 * The app's start command (README): Android's part only. It launches MainActivity as the launcher
 * does, or with -Dstart.url=<link> as a link does, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppTestSupport.setOnline(!"false".equals(System.getProperty("start.online")));
        String url = System.getProperty("start.url", "");
        MainActivity activity = AppTestSupport.launch(url.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url))).get();
        // The page loads (the host's WebView would call these), then the intro's minimum time passes.
        if (!activity.showingOfflineList) {
            AppTestSupport.pageLoaded(activity.webView);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        System.out.println("WebView URL: " + activity.webView.getUrl());
        if (activity.showingOfflineList && html != null) {
            System.out.println("WebView HTML title: " + html.replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1"));
        }
        System.out.println("Banner: " + (activity.statusBanner.getVisibility() == 0 ? activity.statusBanner.getText() : "(hidden)"));
        StringBuilder bar = new StringBuilder("Bottom bar:");
        for (Object key : activity.navItems.keySet()) {
            TextView label = ((unnamed.NavItem) activity.navItems.get(key)).label;
            boolean selected = label.getCurrentTextColor() == activity.getColor(R.color.brand_blue);
            bar.append(' ').append(selected ? "[" + label.getText() + "]" : label.getText());
        }
        System.out.println(bar);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "(none)"));
    }
}
