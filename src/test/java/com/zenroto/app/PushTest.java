/*
 * Robolectric tests for push handling. AppTestSupport.push delivers key/value pairs as one push.
 * The tests read the resulting channels, notifications and PendingIntents through the shadow
 * NotificationManager. A local AppTestSupport.Server receives API calls and image fetches and
 * records each request as a string of method, path, bearer value and body. Reply and mark-read
 * actions are broadcast to MessageActionReceiver. The static MainActivity.chatVisible and
 * ChatState.activeConversationId decide whether a chat push is shown, so each test starts with
 * both cleared.
 */
package com.zenroto.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChatState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Context context;
    NotificationManager nm;
    AppTestSupport.Server server;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        nm = context.getSystemService(NotificationManager.class);
        server = new AppTestSupport.Server();
        // Both are static; clearing them means no conversation counts as on screen unless a test
        // sets one.
        MainActivity.chatVisible = false;
        ChatState.activeConversationId = "";
    }

    @After
    public void stop() {
        // Releases the local server after each test.
        server.close();
    }

    void push(String... keyValues) {
        AppTestSupport.push(keyValues);
    }

    /**
     * Sets api_base to the local server, so replies and read receipts from this notification go
     * there.
     */
    void chat(String conversation, String text) {
        push("type", "message", "conversation_public_id", conversation, "sender_name", "Rahim Uddin", "text", text, "api_base", server.base());
    }

    /**
     * Each conversation has its own notification id from ChatState.notificationId, with no tag.
     */
    Notification chatNotification(String conversation) {
        return shadowOf(nm).getNotification(ChatState.notificationId(conversation));
    }

    /**
     * Copies the Parcelable array into a Bundle array so each message's text key can be read.
     */
    static Bundle[] messages(Notification n) {
        Parcelable[] p = n.extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        Bundle[] b = new Bundle[p.length];
        System.arraycopy(p, 0, b, 0, p.length);
        return b;
    }

    /**
     * Targets the receiver explicitly, then idles the main looper so its main-thread work is done
     * before any check.
     */
    void broadcast(Intent intent) throws InterruptedException {
        context.sendBroadcast(intent.setClass(context, MessageActionReceiver.class));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void otherPushIsCleanedWithChannelsAndTapOpensItsUrl() {
        // The title carries an escaped ampersand and the body carries tabs and a run of newlines;
        // both must come out cleaned.
        push("title", "নতুন &amp;amp; পোস্ট", "body", "a \t b\n\n\n\nc", "url", "https://www.brightpath.example/post/9", "google.sent_time", "1");
        // Three channels exist once the first push has been handled.
        assertEquals(3, nm.getNotificationChannels().size());
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(ZenroToMessagingService.UPDATES_CHANNEL_ID, n.getChannelId());
        assertEquals("নতুন & পোস্ট", n.extras.getString(Notification.EXTRA_TITLE));
        // Tabs, newlines and repeated spaces collapse to single spaces: "a \t b\n\n\n\nc" becomes
        // "a b c".
        assertEquals("a b c", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("https://www.brightpath.example/post/9", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notification_url"));
    }

    @Test
    public void notificationPartWinsAndFallbacksFillTheRest() {
        // The notification-part title gcm.n.title must win over any data title. The empty body and
        // the link must still produce a notification.
        push("gcm.n.title", "From notification", "body", "", "link", "https://chat.brightpath.example/x");
        // A chat-like push: messages channel, one-message style and the group summary (id 0).
        Notification summary = shadowOf(nm).getNotification(0);
        assertNotNull(summary);
        Notification n = null;
        // Keeps the last non-summary notification, which is the conversation one.
        for (Notification each : shadowOf(nm).getAllNotifications()) {
            if (!each.isGroupSummary()) {
                n = each;
            }
        }
        assertEquals(ZenroToMessagingService.MESSAGES_CHANNEL_ID, n.getChannelId());
        assertEquals("From notification", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, messages(n).length);
        // A push with only a type gets the default title and URL checked below.
        push("type", "news");
        boolean defaults = false;
        for (Notification each : shadowOf(nm).getAllNotifications()) {
            // Any posted notification with both defaults passes, so the summary and earlier
            // notifications do not matter.
            defaults |= "BrightPath".equals(each.extras.getString(Notification.EXTRA_TITLE))
                    && "https://www.learning-portal.example/".equals(shadowOf(each.contentIntent).getSavedIntent().getStringExtra("notification_url"));
        }
        assertTrue(defaults);
    }

    /**
     * Repeated chat pushes for one conversation update a single notification. Its first action is
     * an inline reply with key reply_text and a MESSAGE_REPLY intent carrying api_base. The second
     * action is MESSAGE_READ, and the bubble opens BubbleActivity.
     */
    @Test
    public void chatPushesShareOneConversationNotificationOfAtMostEight() {
        chat("c1", "প্রথম");
        Notification n = chatNotification("c1");
        assertEquals(ZenroToMessagingService.MESSAGES_CHANNEL_ID, n.getChannelId());
        assertEquals(1, messages(n).length);
        RemoteInput input = n.actions[0].getRemoteInputs()[0];
        assertEquals("reply_text", input.getResultKey());
        Intent reply = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals("com.zenroto.app.MESSAGE_REPLY", reply.getAction());
        assertEquals(server.base(), reply.getStringExtra("api_base"));
        assertEquals("com.zenroto.app.MESSAGE_READ", shadowOf(n.actions[1].actionIntent).getSavedIntent().getAction());
        assertEquals(BubbleActivity.class.getName(), shadowOf(n.getBubbleMetadata().getIntent()).getSavedIntent().getComponent().getClassName());
        chat("c1", "দ্বিতীয়");
        assertEquals(2, messages(chatNotification("c1")).length);
        // Two messages plus nine more make eleven. Only the latest eight are kept (m1 to m8), so
        // the last is m8.
        for (int i = 0; i < 9; i++) {
            chat("c1", "m" + i);
        }
        Bundle[] last = messages(chatNotification("c1"));
        assertEquals(8, last.length);
        assertEquals("m8", last[7].getCharSequence("text").toString());
    }

    @Test
    public void avatarAndIconAreFetchedOverHttps() throws Exception {
        // Passing true gives a server that HTTPS fetches can use; it replies with real PNG bytes
        // so the avatar can be decoded and cached.
        try (AppTestSupport.Server images = new AppTestSupport.Server(true)) {
            images.reply = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/dynamic_career.png"));
            push("type", "message", "conversation_public_id", "c8", "sender_name", "Rahim", "text", "hi", "sender_avatar", images.base() + "/a.png");
            // The avatar cache is keyed by the full image URL.
            assertNotNull(ChatState.avatarCache.get(images.base() + "/a.png"));
            push("title", "t", "body", "b", "icon", images.base() + "/logo.png");
            // Request 0 was the avatar and request 1 the icon; null shows the image fetch sent no
            // bearer value.
            assertEquals("GET /logo.png null ", images.requests.get(1));
            // An http icon is not fetched.
            push("title", "t", "body", "b", "icon", server.base() + "/logo.png");
            assertTrue(server.requests.isEmpty());
        }
    }

    /**
     * A chat push is dropped only when chat is visible and its conversation is the active one;
     * another conversation still gets a notification.
     */
    @Test
    public void noNotificationForTheConversationOnScreen() {
        MainActivity.chatVisible = true;
        ChatState.activeConversationId = "c2";
        chat("c2", "hi");
        assertNull(chatNotification("c2"));
        chat("c3", "hi");
        assertNotNull(chatNotification("c3"));
    }

    @Test
    public void replySendsWithTokenMarksReadAndShowsTheReply() throws Exception {
        // The reply path reads the session token from these preferences; without it nothing is
        // sent, as the next test shows.
        context.getSharedPreferences("dynamic_career_app", 0).edit().putString("chat_session_token", "tok").commit();
        chat("c4", "hello");
        Intent reply = new Intent("com.zenroto.app.MESSAGE_REPLY").putExtra("conversation_public_id", "c4").putExtra("api_base", server.base());
        Bundle typed = new Bundle();
        typed.putCharSequence("reply_text", "  ঠিক আছে ");
        // Attaches the typed text as a notification's inline reply would.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("reply_text").build()}, reply, typed);
        broadcast(reply);
        // Waits for both the send and the read receipt, and for the reply to appear as the second
        // message.
        AppTestSupport.waitFor(() -> server.requests.size() == 2 && messages(chatNotification("c4")).length == 2);
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /api/v1/messages/send.php Bearer tok {"));
        assertTrue(server.requests.get(0).contains("\"conversation_public_id\":\"c4\""));
        assertTrue(server.requests.get(1).startsWith("POST /api/v1/conversations/read.php Bearer tok"));
        // The reply is shown trimmed of its surrounding spaces.
        assertEquals("ঠিক আছে", messages(chatNotification("c4"))[1].getCharSequence("text").toString());
    }

    @Test
    public void replyWithoutSessionSendsNothingAndSaysSo() throws Exception {
        chat("c5", "hello");
        Intent reply = new Intent("com.zenroto.app.MESSAGE_REPLY").putExtra("conversation_public_id", "c5").putExtra("api_base", server.base());
        Bundle typed = new Bundle();
        typed.putCharSequence("reply_text", "ok");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("reply_text").build()}, reply, typed);
        broadcast(reply);
        AppTestSupport.waitFor(() -> messages(chatNotification("c5")).length == 2);
        // With no session token the reply is still shown, with a fixed prefix before the typed
        // text, and no request is made.
        assertEquals("পাঠানো যায়নি: ok", messages(chatNotification("c5"))[1].getCharSequence("text").toString());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void markReadClearsAndPostsReceipt() throws Exception {
        context.getSharedPreferences("dynamic_career_app", 0).edit().putString("chat_session_token", "tok").commit();
        chat("c6", "hello");
        // The notification is gone as soon as the looper is idled, while the receipt POST
        // completes later and is waited for.
        broadcast(new Intent("com.zenroto.app.MESSAGE_READ").putExtra("conversation_public_id", "c6").putExtra("api_base", server.base()));
        assertNull(chatNotification("c6"));
        AppTestSupport.waitFor(() -> server.requests.size() == 1);
        // The receipt body holds only the conversation id, sent with the stored bearer token.
        assertEquals("POST /api/v1/conversations/read.php Bearer tok {\"conversation_public_id\":\"c6\"}", server.requests.get(0));
    }

    @Test
    public void bubbleShowsConversationAndSendsOtherLinksToMain() {
        chat("c7", "hello");
        // Opening the bubble loads that conversation's URL and removes its notification.
        BubbleActivity bubble = Robolectric.buildActivity(BubbleActivity.class,
                new Intent(context, BubbleActivity.class).putExtra("conversation_public_id", "c7")).setup().get();
        assertEquals(ChatState.conversationUrl("c7"), bubble.webView.getUrl());
        assertNull(chatNotification("c7"));
        WebView w = bubble.webView;
        android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
        // false means the link stays in the bubble, which happens for the chat host. true means it
        // is taken over, and the link is handed to MainActivity as notification_url.
        assertFalse(client.shouldOverrideUrlLoading(w, MainActivityTest.request("https://chat.brightpath.example/other", true)));
        assertTrue(client.shouldOverrideUrlLoading(w, MainActivityTest.request("https://www.brightpath.example/post", true)));
        Intent main = shadowOf(bubble).getNextStartedActivity();
        assertEquals("https://www.brightpath.example/post", main.getStringExtra("notification_url"));
    }

    @Test
    public void newTokenIsKeptAndTopicsRenewed() throws Exception {
        // FirebaseMessaging.getInstance returns one shared instance, so the counter is read first
        // and only the increase is checked.
        int before = FirebaseMessaging.getInstance().topicRenewals;
        Robolectric.buildService(ZenroToMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1")).create().startCommand(0, 1);
        assertEquals("t-1", context.getSharedPreferences("push", 0).getString("fcm_token", null));
        AppTestSupport.waitFor(() -> FirebaseMessaging.getInstance().topicRenewals > before);
        assertEquals(before + 1, FirebaseMessaging.getInstance().topicRenewals);
    }
}
