/*
 * Hosts a full-screen WebView that shows the chat page for the conversation id in the launching
 * intent, or the chat home page when no id is given. The page state is saved into the instance
 * Bundle and restored from it, so a recreated activity keeps its page. A later intent with an id
 * loads that conversation in the same WebView, and onDestroy destroys the view.
 */
package com.zenroto.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import unnamed.MainWebViewClient;
import unnamed.ChatState;
import unnamed.BaseActivity;

public final class BubbleActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView lWebView = new WebView(this);
        lWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lWebView.setBackgroundColor(Color.WHITE);
        lWebView.getSettings().setJavaScriptEnabled(true);
        lWebView.getSettings().setDomStorageEnabled(true);
        lWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Appends identifying tokens to the WebView's default user agent rather than replacing it.
        lWebView.getSettings().setUserAgentString(lWebView.getSettings().getUserAgentString() + " SampleApp/2.3.0 SampleAppBubble");
        lWebView.setWebViewClient(new MainWebViewClient(this, (byte) 0));
        webView = lWebView;
        FrameLayout root = new FrameLayout(this);
        root.addView(webView);
        setContentView(root);

        String conversationId = getIntent().getStringExtra("conversation_public_id");
        // A missing extra becomes empty, so the length checks below choose the home page and skip
        // clearing notifications.
        if (conversationId == null) { conversationId = ""; }
        // Restores the page on recreation; a fresh start loads a URL instead.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(conversationId.length() > 0 ? ChatState.conversationUrl(conversationId) : "https://chat.sample-academy.example/");
        }
        if (conversationId.length() > 0) {
            ChatState.clearNotifications(this, conversationId);
        }
    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String conversationId = intent.getStringExtra("conversation_public_id");
        if (conversationId == null) { conversationId = ""; }
        // An intent with no id leaves the current page as it is.
        if (conversationId.length() > 0) {
            webView.loadUrl(ChatState.conversationUrl(conversationId));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
}
