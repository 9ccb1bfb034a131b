/*
 * Handles notification actions for a chat conversation: marking it read and sending an inline
 * reply. onReceive does the work on named threads that are given the broadcast's pending result.
 * The static helpers build JSON bodies, and postJson sends them with the stored session token.
 * postJson reports success only for a 2xx response and returns false on any exception.
 */
package com.zenroto.app;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.ReceiverCompat;
import unnamed.MessageActionJob;
import unnamed.AlarmSettingsParser;
import unnamed.MessageReadJob;
import unnamed.ChatState;
import unnamed.CharsetHolder;
import unnamed.StringUtils;

public final class MessageActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String conversationPublicID = intent.getStringExtra("conversation_public_id");
        if (conversationPublicID == null) {
            conversationPublicID = "";
        }
        String ApiBase = intent.getStringExtra("api_base");
        if (ApiBase == null) {
            ApiBase = "";
        }
        // A blank value, whitespace included, falls back to the default host.
        String apiBase = StringUtils.isBlank(ApiBase) ? "https://chat.sample-academy.example" : ApiBase;
        // Returns before goAsync, so no pending result is left open.
        if (conversationPublicID.length() == 0) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // After this point every path must either finish pendingResult or hand it to a job thread.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        String action = intent.getAction();
        if (action != null) {
            int ordinalForAction = action.hashCode();
            if (ordinalForAction != 239036581) {
                if (ordinalForAction == 1531731035 && action.equals("com.zenroto.app.MESSAGE_READ")) {
                    // Notifications are cleared on the receiver thread before the network call
                    // starts.
                    ChatState.clearNotifications(appContext, conversationPublicID);
                    ReceiverCompat.startThread("dc-read", new MessageReadJob(this, appContext, apiBase, conversationPublicID, pendingResult));
                    return;
                }
            } else if (action.equals("com.zenroto.app.MESSAGE_REPLY")) {
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                // results is null when the intent has no RemoteInput data.
                CharSequence charSequence = results != null ? results.getCharSequence("reply_text") : null;
                String text = null;
                if (charSequence != null) {
                    String charSequenceToString = charSequence.toString();
                    text = charSequenceToString != null ? StringUtils.trim(charSequenceToString).toString() : null;
                }
                String replyText = text == null ? "" : text;
                // Empty or whitespace-only text finishes the broadcast without sending anything.
                if (replyText.length() == 0) {
                    pendingResult.finish();
                    return;
                }
                ReceiverCompat.startThread("dc-reply", new MessageActionJob(this, appContext, apiBase, conversationPublicID, replyText, pendingResult));
                return;
            }
        }
        // Reached for any other action, or a null one.
        pendingResult.finish();
    }

    public static boolean sendReply(Context context, String apiBase, String conversationPublicID, String text) {
        try {
            JSONObject payload = new JSONObject().put("format", "dynamic-career-dev-test-v3").put("encoding", "base64");
            byte[] bytes = text.getBytes(CharsetHolder.charset);
            // Flag 2 is Base64.NO_WRAP, so no line breaks are added; for example, "hi" encodes to
            // "aGk=".
            payload.put("body", Base64.encodeToString(bytes, 2));
            // encrypted_payload carries the payload object as a JSON string, not as a nested
            // object. client_message_id gets a fresh random UUID on every call.
            JSONObject body = new JSONObject().put("conversation_public_id", conversationPublicID).put("message_type", "text").put("encrypted_payload", payload.toString()).put("payload_version", 1).put("client_message_id", "app-reply-" + UUID.randomUUID());
            return postJson(context, apiBase.concat("/api/v1/messages/send.php"), body);
        } catch (Throwable e) {
            // Checked exceptions from JSON building are rethrown unwrapped.
            throw sneakyThrow(e);
        }
    }

    public static void sendReadReceipt(Context context, String apiBase, String conversationPublicID) {
        try {
            JSONObject body = new JSONObject().put("conversation_public_id", conversationPublicID);
            // The success flag from postJson is discarded here.
            postJson(context, apiBase.concat("/api/v1/conversations/read.php"), body);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends a POST with a 10 s connect timeout and a 15 s read timeout. For example, 204 returns
     * true and 401 returns false.
     */
    public static boolean postJson(Context context, String url, JSONObject body) {
        SharedPreferences preferences = context.getSharedPreferences("dynamic_career_app", Context.MODE_PRIVATE);
        String sessionToken = preferences.getString("chat_session_token", "");
        if (sessionToken == null) {
            sessionToken = "";
        }
        // Without a stored token no request is made and the result is false.
        if (sessionToken.length() == 0) {
            return false;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("Authorization", "Bearer ".concat(sessionToken));
            httpURLConnection.setRequestProperty("User-Agent", "SampleApp/2.3.0");
            OutputStream output = httpURLConnection.getOutputStream();
            try {
                String jSONObject = body.toString();
                byte[] bytes = jSONObject.getBytes(CharsetHolder.charset);
                output.write(bytes);
            } catch (Throwable e1) {
                // Close the stream, keeping the original failure.
                AlarmSettingsParser.closeFinally(output, e1);
                // Rethrown into the outer catch, which turns it into a false result.
                throw e1;
            }
            // The body must be fully written and closed before getResponseCode sends the request.
            output.close();
            int responseCode = httpURLConnection.getResponseCode();
            boolean success = 200 <= responseCode && responseCode < 300;
            // The response body is not read; the stream is opened only so it can be closed.
            InputStream trackedInput = success ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
            if (trackedInput != null) {
                trackedInput.close();
            }
            return success;
        } catch (Exception ignored) {
            return false;
        }
    }

    // Rethrows any throwable, including checked ones, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as it is. The
        // return type lets callers write throw, which ends their paths.
        throw (T) thrown;
    }
}
