/*
 * Turns incoming push messages into Android notifications and saves the push token when it
 * changes. onMessageReceived first makes sure the channels exist and turns the raw extras into a
 * string map. It then branches on the "type" value. An incoming call stores its details, posts a
 * ringing notification with full-screen, answer and decline intents, and sets an expiry alarm. A
 * call end clears a matching ringing call. A chat message is added to a stored per-conversation
 * messaging style. Anything else is cleaned and sent to showNotification, which uses loadBitmap
 * for remote icons. Shared state is kept in SharedPreferences, CallRepository, ChatState and
 * MainActivity.chatVisible.
 */
package com.zenroto.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DecorViewWrapper;
import unnamed.NotificationBuilder;
import unnamed.MathUtils;
import unnamed.PersonBuilder;
import unnamed.NumberParser;
import unnamed.MainExecutor;
import unnamed.ParcelStore;
import unnamed.CallStyleBuilder;
import unnamed.BundleParcel;
import unnamed.NotificationContent;
import unnamed.ChannelSetup;
import unnamed.AlarmSettingsParser;
import unnamed.ChatMessage;
import unnamed.ApiRequest;
import unnamed.ChatState;
import unnamed.CallData;
import unnamed.MessagingStyleMessage;
import unnamed.CallRepository;
import unnamed.MessagingStyle;
import unnamed.NotificationStyle;
import unnamed.ComponentScope;
import unnamed.BigPictureStyle;
import unnamed.CollectionOps;
import unnamed.IterableUtils;
import unnamed.BigTextStyle;
import unnamed.StringUtils;

/**
 * Stateless apart from the static constants below; everything that must survive between messages
 * is kept in SharedPreferences, CallRepository or ChatState.
 */
public final class ZenroToMessagingService extends FirebaseMessagingService {
    /**
     * Channel identifiers carry a suffix, so changing one makes the channel setup code register a
     * different channel rather than reuse an existing one.
     */
    public static final String CALLS_CHANNEL_ID = "dynamic_career_calls_v20";
    /**
     * Group key shared by each chat notification and its summary in showNotification, so the
     * system bundles them under that summary.
     */
    private static final String GROUP_KEY_MESSAGES = "com.zenroto.app.MESSAGES";
    /**
     * Matches the id 0 passed to notify for the group summary, so each new summary replaces the
     * previous one instead of stacking.
     */
    private static final int SUMMARY_ID = 0;
    /**
     * showNotification uses this same value as a literal for chat-like notifications; the two must
     * stay equal.
     */
    public static final String MESSAGES_CHANNEL_ID = "dynamic_career_messages_v20";
    public static final String UPDATES_CHANNEL_ID = "dynamic_career_updates_v20";

    /**
     * Keeps the new token in the "push" preferences under "fcm_token", overwriting the old one,
     * then attaches a failure listener that only logs the error.
     */
    @Override
    public void onNewToken(String token) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("push", Context.MODE_PRIVATE);
        prefs.edit().putString("fcm_token", token).apply();
        FirebaseMessaging.getInstance().resubscribeTopics().addFailureListener(MainExecutor.executor,
                e -> Log.e("LearningPortalFCM", "Topic resubscription failed", e));
    }

    /**
     * Dispatches on data["type"]: "incoming_call", "call_ended" and "message" have their own
     * branches. Every other type, and a "message" without a conversation id, falls through to the
     * generic notification path.
     */
    @Override
    public void onMessageReceived(BundleParcel message) {
        // Channels must exist before any notify call below, because notifications posted to a
        // missing channel are not shown on newer Android versions.
        ChannelSetup.ensureChannels(this);
        Bundle data_raw = message.extras;
        ParcelStore data = message.holder;
        // The filtered map is built only once per message object and stored back in
        // message.holder, so later reads of the same message reuse it.
        if (data == null) {
            ParcelStore filtered = new ParcelStore(0);
            for (String key : data_raw.keySet()) {
                Object val = data_raw.get(key);
                if (val instanceof String) {
                    // Keeps only String values and drops transport keys such as "google.*",
                    // "gcm.*", "from", "message_type" and "collapse_key", so the branches below
                    // see just the sender's payload fields.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        filtered.put(key, (String) val);
                    }
                }
            }
            message.holder = filtered;
            data = filtered;
        }

        // Parses the payload into a CallData. A blank call id gives a null call, and nothing
        // rings.
        if (AlarmSettingsParser.areEqual(data.get("type"), "incoming_call")) {
            String call_id_type = "video";
            CallData call;
            {
                String call_id = data.get("call_public_id");
                if (call_id == null) call_id = "";
                call_id = StringUtils.trim(call_id).toString();
                if (call_id.isEmpty()) {
                    call = null;
                } else {
                    long expires;
                    String type = data.get("call_type");
                    if (type == null) type = "";
                    // Only an exact "video" gives a video call; any other value, including a
                    // missing one, becomes "voice".
                    String type_str = AlarmSettingsParser.areEqual(type, call_id_type) ? "video" : "voice";
                    String caller_val = data.get("caller_name");
                    if (caller_val == null) caller_val = "";
                    caller_val = StringUtils.trim(caller_val).toString();
                    // A blank caller name falls back to a fixed display name, so the notification
                    // title and the initials are never empty.
                    if (caller_val.isEmpty()) caller_val = "Learning Portal";
                    String ref_val = data.get("user_ref");
                    if (ref_val == null) ref_val = "";
                    String exp_val = data.get("expires_at");
                    // expires_at is read as epoch seconds; a missing or unparsable value gives a
                    // 45-second window. For example, with the current time at T seconds, expires
                    // becomes T+45.
                    if (exp_val != null) {
                        Long val = NumberParser.toLongOrNull(exp_val);
                        if (val == null) {
                            expires = System.currentTimeMillis() / 1000L + 45L;
                        } else {
                            expires = val.longValue();
                        }
                    } else {
                        expires = System.currentTimeMillis() / 1000L + 45L;
                    }
                    String tok_val = data.get("decline_token");
                    if (tok_val == null) tok_val = "";
                    String api = data.get("api_base");
                    if (api == null) api = "";
                    api = StringUtils.trim(api).toString();
                    // Only an https base is accepted, with trailing slashes removed so that later
                    // path joins do not double them; anything else is replaced by a fixed default
                    // base.
                    String api_val = StringUtils.startsWith(api, "https://")
                            ? StringUtils.trimEnd(api, '/')
                            : "https://chat.learning-portal.example";
                    call = new CallData(call_id, type_str, caller_val, ref_val, expires, tok_val, api_val);
                }
            }

            // Rings only while time remains, only if this call id is not the one already ringing
            // (so a repeated push does not post twice), and only while the chat screen is not in
            // the foreground.
            if (call != null && call.secondsRemaining() > 0) {
                String id = call.publicId;
                CallData current = CallRepository.getRingingCall(this);
                String active = current != null ? current.publicId : null;
                if (!AlarmSettingsParser.areEqual(active, id)) {
                    if (!MainActivity.chatVisible) {
                        String token = call.declineToken;
                        long expires = call.expiresAt;
                        String caller = call.callerName;
                        String call_id = call.publicId;
                        long remaining = call.secondsRemaining();
                        if (remaining > 0) {
                            // The ringing state is prepared before the call details are written to
                            // "dc_calls"/"ringing". That JSON is what later readers, such as the
                            // timeout and decline handlers, can restore the call from.
                            CallRepository.prepareRinging(this);
                            SharedPreferences prefs = getSharedPreferences("dc_calls", Context.MODE_PRIVATE);
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("id", call_id);
                                obj.put("type", call.type);
                                obj.put("caller", caller);
                                obj.put("user_ref", call.userRef);
                                obj.put("expires", expires);
                                obj.put("token", token);
                                obj.put("api", call.apiBase);
                            } catch (JSONException e) {
                                // A JSONException here is turned into an unchecked exception,
                                // which ends the message handling before anything is posted.
                                throw new RuntimeException(e);
                            }
                            String json = obj.toString();
                            prefs.edit().putString("ringing", json).apply();

                            // The call id's hash is the base request code, and the answer and
                            // decline intents use +1 and +2. Three distinct codes keep the three
                            // PendingIntents from replacing each other's extras. The hash can be
                            // negative, which PendingIntent accepts.
                            int reqCode = id.hashCode();

                            // Full screen intent
                            Intent fullscreenIntent = new Intent(this, IncomingCallActivity.class);
                            fullscreenIntent.putExtra("call_public_id", call_id);
                            fullscreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            // The same PendingIntent serves as both the full-screen intent and the
                            // content intent, so tapping the notification opens the same
                            // incoming-call screen.
                            PendingIntent fullscreenPi = PendingIntent.getActivity(this, reqCode, fullscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // Answer intent
                            Intent answerIntent = new Intent(this, MainActivity.class);
                            answerIntent.setAction("com.zenroto.app.CALL_ANSWER");
                            answerIntent.putExtra("call_public_id", call.publicId);
                            answerIntent.putExtra("call_type", call.type);
                            answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent answerPi = PendingIntent.getActivity(this, reqCode + 1, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // Decline intent
                            Intent declineIntent = new Intent(this, CallActionReceiver.class)
                                    .setAction("com.zenroto.app.CALL_DECLINE")
                                    .putExtra("call_public_id", call_id);
                            PendingIntent declinePi = PendingIntent.getBroadcast(this, reqCode + 2, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // Avatar bitmap
                            int size = 192;
                            // Draws a 192-pixel circular gradient avatar with the caller's
                            // initials. textY moves the baseline so the glyphs sit centred. For
                            // example, with ascent -72 and descent 19 the sum is -53, so textY =
                            // 96 + 26.5 = 122.5.
                            float half = size / 2.0f;
                            Bitmap avatarBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(avatarBitmap);
                            Paint bgPaint = new Paint(1);
                            Shader shader = new LinearGradient(0.0f, 0.0f, (float) size, (float) size,
                                    Color.parseColor("#3FB4EA"), Color.parseColor("#1867A8"), Shader.TileMode.CLAMP);
                            bgPaint.setShader(shader);
                            canvas.drawCircle(half, half, half, bgPaint);
                            Paint textPaint = new Paint(1);
                            textPaint.setColor(-1);
                            textPaint.setTextSize(78.0f);
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            textPaint.setFakeBoldText(true);
                            float textY = half - (textPaint.ascent() + textPaint.descent()) / 2.0f;
                            String initials = CallRepository.initials(caller);
                            canvas.drawText(initials, half, textY, textPaint);

                            IconCompat avatarIcon = IconCompat.createWithBitmap(avatarBitmap);
                            PersonBuilder personBuilder = new PersonBuilder();
                            personBuilder.name = caller;
                            personBuilder.icon = avatarIcon;
                            personBuilder.uri = null;
                            personBuilder.key = null;
                            personBuilder.isBot = false;
                            // Marked important with an avatar icon because the call style below
                            // builds its layout from this person.
                            personBuilder.isImportant = true;

                            String contentText = getString(call.type.equals("video") ? R.string.call_incoming_video : R.string.call_incoming_voice);

                            NotificationBuilder notifBuilder = new NotificationBuilder(this, CALLS_CHANNEL_ID);
                            Notification notifWip = notifBuilder.notification;
                            notifWip.icon = R.drawable.ic_stat_notification;
                            notifBuilder.contentTitle = NotificationBuilder.limitLength(caller);
                            notifBuilder.contentText = NotificationBuilder.limitLength(contentText);
                            notifBuilder.category = "call";
                            notifBuilder.priority = Notification.PRIORITY_MAX;
                            notifBuilder.visibility = Notification.VISIBILITY_PUBLIC;
                            notifBuilder.color = getColor(R.color.brand_blue);
                            // The flags passed to setFlag and the bit OR-ed in after build are set
                            // together for every call notification. Keep this combination when
                            // changing the builder calls.
                            notifBuilder.setFlag(2, true);
                            notifBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                            notifBuilder.setFlag(8, false);
                            // The timeout is taken from the remaining seconds at build time, so
                            // the notification and the expiry alarm below target about the same
                            // moment.
                            notifBuilder.timeoutAfter = call.secondsRemaining() * 1000L;
                            notifBuilder.fullScreenIntent = fullscreenPi;
                            notifBuilder.setFlag(128, true);
                            notifBuilder.contentIntent = fullscreenPi;
                            notifBuilder.people.add(personBuilder);

                            Notification builtNotif;
                            // The call style is tried first. If building it throws, the style is
                            // dropped and plain decline and answer actions are added, so a call
                            // notification is still posted either way.
                            try {
                                CallStyleBuilder style = CallStyleBuilder.forIncomingCall(personBuilder, declinePi, answerPi);
                                style.isVideo = call.type.equals("video");
                                notifBuilder.setStyle(style);
                                builtNotif = notifBuilder.build();
                            } catch (Exception e) {
                                notifBuilder.setStyle(null);
                                notifBuilder.addAction(0, getString(R.string.call_decline), declinePi);
                                notifBuilder.addAction(0, getString(R.string.call_answer), answerPi);
                                builtNotif = notifBuilder.build();
                            }
                            builtNotif.flags |= 4;

                            try {
                                NotificationManager nm = getSystemService(NotificationManager.class);
                                if (nm != null) {
                                    // Id 1001 is fixed, so each new ringing call replaces the
                                    // previous call notification.
                                    nm.notify(1001, builtNotif);
                                }
                            } catch (SecurityException e) {
                                // If posting is refused with a SecurityException, the method
                                // returns before the alarm and the acknowledgement, so neither
                                // happens for a call that was never shown.
                                return;
                            }

                            AlarmManager alarms = getSystemService(AlarmManager.class);
                            if (alarms != null) {
                                // Converts expires from seconds to milliseconds and adds one
                                // second, so the alarm fires just after expiry. For example,
                                // expires 100 gives 101000 ms.
                                long triggerAt = expires * 1000L + 1000L;
                                alarms.set(0, triggerAt, CallRepository.timeoutPendingIntent(this, call));
                            }

                            // The acknowledgement request runs on its own thread so the network
                            // call does not block this callback. It is sent only when the payload
                            // carried a decline token.
                            if (token.length() > 0) {
                                new Thread(new ApiRequest(call, "push_ack.php", null, (byte)0)).start();
                            }
                        }
                    }
                }
            }
        } else if (AlarmSettingsParser.areEqual(data.get("type"), "call_ended")) {
            // A call end acts only when its id matches the ringing call. Ends for other calls, or
            // arriving when nothing rings, are ignored.
            String call_id = data.get("call_public_id");
            if (call_id == null) call_id = "";
            String reason = data.get("reason");
            if (reason == null) reason = "";
            CallData current = CallRepository.getRingingCall(this);
            if (current != null) {
                String activeId = current.publicId;
                CallData target = AlarmSettingsParser.areEqual(activeId, call_id) ? current : null;
                if (target != null) {
                    CallRepository.clearRinging(this, call_id);
                    // Any reason other than "answered" or "declined", including an empty one, is
                    // treated as a missed call and produces a missed-call notification.
                    if (reason.equals("answered") || reason.equals("declined")) {
                        // do nothing
                    } else {
                        CallRepository.showMissedCall(this, target);
                    }
                }
            }
        } else {
            if (AlarmSettingsParser.areEqual(data.get("type"), "message")) {
                String conv = data.get("conversation_public_id");
                if (conv == null) conv = "";
                conv = StringUtils.trim(conv).toString();
                ChatMessage msg = null;
                // Builds a ChatMessage only for a non-blank conversation id. The sender name falls
                // back from sender_name to title to a fixed name and is cut to 120 characters. A
                // blank sender id reuses the untruncated name as the person key.
                if (!conv.isEmpty()) {
                    String sender_name = data.get("sender_name");
                    if (sender_name == null) sender_name = "";
                    if (StringUtils.isBlank(sender_name)) {
                        sender_name = data.get("title");
                        if (sender_name == null) sender_name = "";
                    }
                    if (StringUtils.isBlank(sender_name)) sender_name = "Learning Portal";
                    String display_name = StringUtils.take(sender_name, 120);

                    String sender_pub = data.get("sender_public_id");
                    if (sender_pub == null) sender_pub = "";
                    if (StringUtils.isBlank(sender_pub)) sender_pub = sender_name;

                    String avatar = data.get("sender_avatar");
                    if (avatar == null) avatar = "";

                    String text = data.get("text");
                    if (text == null) text = "";
                    // The text falls back from text to body to a fixed default, then is cut to
                    // 1000 characters.
                    if (StringUtils.isBlank(text)) text = data.get("body");
                    if (text == null) text = "";
                    if (StringUtils.isBlank(text)) text = "নতুন মেসেজ";
                    text = StringUtils.take(text, 1000);

                    String title_val = data.get("conversation_title");
                    if (title_val == null) title_val = "";

                    String sent_val = data.get("sent_at");
                    long sent_at = System.currentTimeMillis();
                    if (sent_val != null) {
                        Long val = NumberParser.toLongOrNull(sent_val);
                        // sent_at is used exactly as parsed, with no unit conversion; a missing or
                        // unparsable value falls back to the current time in milliseconds.
                        if (val == null) sent_at = System.currentTimeMillis();
                        else sent_at = val.longValue();
                    }

                    String api = data.get("api_base");
                    if (api == null) api = "";
                    // Unlike the call branch, any non-blank api_base is kept as is; only a blank
                    // value is replaced by the default base.
                    api = StringUtils.isBlank(api) ? "https://chat.learning-portal.example" : api;

                    msg = new ChatMessage(conv, display_name, sender_pub, avatar, text, title_val, sent_at, api);
                }

                if (msg != null) {
                    // A message for the conversation currently open on screen is dropped, so there
                    // is no notification for a chat the user is looking at.
                    if (MainActivity.chatVisible && ChatState.activeConversationId.equals(msg.conversationId)) {
                        return;
                    }
                    String displayName = msg.senderName;
                    String messageKey = msg.senderKey;
                    String avatar = msg.avatarUrl;

                    Bitmap iconBitmap = null;
                    // Only https avatar URLs are fetched. The cache is keyed by the original URL
                    // and holds the processed 216-pixel image, so each avatar is downloaded and
                    // cropped once per cache lifetime.
                    if (avatar.startsWith("https://")) {
                        iconBitmap = ChatState.avatarCache.get(avatar);
                        if (iconBitmap == null) {
                            Bitmap downloaded = null;
                            try {
                                URL url = new URL(avatar);
                                URLConnection connBase = url.openConnection();
                                HttpURLConnection conn = (HttpURLConnection) connBase;
                                conn.setConnectTimeout(4000);
                                conn.setReadTimeout(4000);
                                conn.setInstanceFollowRedirects(true);
                                // Only a 200 response is decoded. Any other status, a decode that
                                // returns null, or any exception leaves downloaded null, and the
                                // initials avatar is drawn instead.
                                int code = conn.getResponseCode();
                                if (code == HttpURLConnection.HTTP_OK) {
                                    InputStream is = conn.getInputStream();
                                    Bitmap original;
                                    try {
                                        original = BitmapFactory.decodeStream(is);
                                    } finally {
                                        AlarmSettingsParser.closeFinally(is, null);
                                    }
                                    downloaded = original;
                                }
                            } catch (Exception e) {
                                // continue with null
                            }
                            if (downloaded != null) {
                                // Center-crop the avatar onto a white square
                                int outSize = 216;
                                Bitmap outBitmap = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);
                                Canvas c = new Canvas(outBitmap);
                                int fillColor = -1;
                                c.drawColor(fillColor);
                                // Takes the centred square of the source image. For example, a
                                // 300x200 image gives minDim 200 and a source rect of
                                // (50,0)-(250,200). That square is scaled into the 144-pixel area
                                // (36..180) of the 216 canvas, leaving a 36-pixel border.
                                int minDim = Math.min(downloaded.getWidth(), downloaded.getHeight());
                                int srcLeft = (downloaded.getWidth() - minDim) / 2;
                                int srcTop = (downloaded.getHeight() - minDim) / 2;
                                int srcRight = (downloaded.getWidth() + minDim) / 2;
                                int srcBottom = (downloaded.getHeight() + minDim) / 2;
                                Rect src = new Rect(srcLeft, srcTop, srcRight, srcBottom);
                                int margin = 36;
                                Rect dst = new Rect(margin, margin, outSize - margin, outSize - margin);
                                Paint pBitmap = new Paint(2);
                                c.drawBitmap(downloaded, src, dst, pBitmap);
                                ChatState.avatarCache.put(avatar, outBitmap);
                                iconBitmap = outBitmap;
                            }
                        }
                    }

                    if (iconBitmap == null) {
                        // Fallback avatar: up to two initials on a colored square
                        int size = 216;
                        Bitmap squareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(squareBitmap);
                        int[] palette = new int[]{-7651841, -16226561, -16734076, -1818529, -680437, -15817239};
                        // Masking off the sign bit keeps the index non-negative before the modulo,
                        // so it is always 0 to 5, and the same display name always gets the same
                        // colour.
                        int colorIdx = (displayName.hashCode() & 0x7FFFFFFF) % palette.length;
                        int bgColor = palette[colorIdx];
                        c.drawColor(bgColor);

                        String initials = StringUtils.trim(displayName).toString();
                        Pattern spaceRegex = Pattern.compile("\\s+");
                        Matcher spaceMatcher = spaceRegex.matcher(initials);
                        List<String> parts;
                        // Splits the trimmed name on whitespace runs. For example, "Ada  Lovelace"
                        // gives ["Ada","Lovelace"]. With no whitespace the whole name is the only
                        // part. Empty parts are then dropped and at most two are kept.
                        if (!spaceMatcher.find()) {
                            String compiled = initials.toString();
                            parts = MathUtils.singletonList(compiled);
                        } else {
                            ArrayList<String> tempList = new ArrayList<String>(10);
                            int startPos = 0;
                            do {
                                int startIdx = startPos;
                                int endIdx = spaceMatcher.start();
                                CharSequence substring = initials.subSequence(startIdx, endIdx);
                                tempList.add(substring.toString());
                                startPos = spaceMatcher.end();
                            } while (spaceMatcher.find());
                            CharSequence remaining = initials.subSequence(startPos, initials.length());
                            tempList.add(remaining.toString());
                            parts = tempList;
                        }
                        ArrayList<String> filtered = new ArrayList<String>();
                        for (String part : parts) {
                            if (part.length() > 0) {
                                filtered.add(part);
                            }
                        }
                        List<String> take = CollectionOps.take(2, filtered);
                        String joined = IterableUtils.joinToString(take, "", new ComponentScope((byte)27), 30);
                        // An empty result, such as from a blank name, is replaced by "D" so the
                        // square never lacks a letter.
                        if (joined.length() == 0) joined = "D";

                        Paint tp = new Paint(1);
                        tp.setColor(-1);
                        tp.setTextSize(64.8f);
                        tp.setTypeface(Typeface.DEFAULT_BOLD);
                        tp.setTextAlign(Paint.Align.CENTER);
                        Rect bounds = new Rect();
                        tp.getTextBounds(joined, 0, joined.length(), bounds);
                        float half = size / 2.0f;
                        // The baseline is set half the text's height below centre. For example, a
                        // bounds height of 46 gives a baseline at 108 + 23 = 131.
                        c.drawText(joined, half, half + bounds.height() / 2.0f, tp);
                        iconBitmap = squareBitmap;
                    }

                    IconCompat avatarIcon = IconCompat.createWithAdaptiveBitmap(iconBitmap);
                    PersonBuilder sender = new PersonBuilder();
                    sender.name = displayName;
                    sender.icon = avatarIcon;
                    sender.uri = null;
                    sender.key = messageKey;
                    sender.isBot = false;
                    sender.isImportant = false;

                    // Reuses the messaging style stored for this conversation so earlier messages
                    // stay visible. Only when none is stored is a new style created with a fixed
                    // local "me" person.
                    MessagingStyle style = ChatState.loadStyle(this, msg.conversationId);
                    if (style == null) {
                        PersonBuilder mePerson = new PersonBuilder();
                        mePerson.name = "আপনি";
                        mePerson.icon = null;
                        mePerson.uri = null;
                        mePerson.key = "me";
                        mePerson.isBot = false;
                        mePerson.isImportant = false;
                        style = new MessagingStyle(mePerson);
                    }

                    MessagingStyleMessage styleMessage = new MessagingStyleMessage(msg.text, msg.sentAt, sender);
                    style.addMessage(styleMessage);
                    ArrayList<MessagingStyleMessage> msgs = style.messages;
                    // Keeps only the eight newest messages by removing from the front. For
                    // example, a ninth message removes the oldest one at index 0.
                    while (msgs.size() > 8) {
                        msgs.remove(0);
                    }

                    // A non-empty conversation title marks a group chat and becomes the style's
                    // title. Otherwise the title is null and the sender's name is passed as the
                    // notification title.
                    if (msg.conversationTitle.length() <= 0) {
                        style.isGroupConversation = false;
                    } else {
                        style.isGroupConversation = true;
                    }
                    String conv_title = msg.conversationTitle;
                    if (conv_title.length() == 0) conv_title = null;
                    style.conversationTitle = conv_title;

                    String conversationId = msg.conversationId;
                    String conversationTitle = msg.conversationTitle;
                    if (conversationTitle.length() == 0) conversationTitle = msg.senderName;
                    // ChatState posts the notification, presumably keeping the updated style for
                    // the next message in this conversation.
                    ChatState.postConversationNotification(this, conversationId, conversationTitle, sender, style, msg.apiBase, true);
                    return;
                }
            }

            NotificationContent content;
            // NotificationContent is built lazily from the raw extras only when they carry a
            // notification payload. Its title and body take priority over the data fields.
            if (message.stateHolder == null && DecorViewWrapper.isNotification(data_raw)) {
                message.stateHolder = new NotificationContent(new DecorViewWrapper(data_raw));
            }
            content = message.stateHolder;

            String title;
            if (content != null && content.title != null) {
                title = content.title;
            } else {
                // The title falls back from data "title" to "notification_title" to the app name.
                title = data.get("title");
                if (title == null) {
                    title = data.get("notification_title");
                    if (title == null) {
                        title = getString(R.string.app_name);
                    }
                }
            }

            String clean_title = cleanNotificationText(title, 120);

            String body;
            if (content != null && content.body != null) {
                body = content.body;
            } else {
                body = data.get("body");
                if (body == null) {
                    body = data.get("notification_body");
                    if (body == null) {
                        body = "New update from Learning Portal";
                    }
                }
            }

            // Bodies are allowed up to 4000 characters, against 120 for titles.
            String clean_body = cleanNotificationText(body, 4000);

            // The target URL falls back through "url", "notification_url" and "link" to a fixed
            // site address, so the tap intent always carries one.
            String url = data.get("url");
            if (url == null) {
                url = data.get("notification_url");
                if (url == null) {
                    url = data.get("link");
                    if (url == null) {
                        url = "https://www.learning-portal.example/";
                    }
                }
            }

            showNotification(clean_title, clean_body, url, data);
        }
    }

    /**
     * Decodes HTML at most twice and stops at the first failure, keeping the last good text. Tabs,
     * form feeds, carriage returns and spaces collapse to one space, spaces around newlines go,
     * and three or more newlines become two. The result is trimmed and cut to max. For example,
     * "Hi&amp;amp;there" decodes to "Hi&amp;there", then to "Hi&there".
     */
    private final String cleanNotificationText(String raw, int max) {
        String current = raw;
        // Decode HTML up to twice to unwrap double-escaped entities
        for (int i = 0; i < 2; i++) {
            try {
                current = Html.fromHtml(current, 0).toString();
            } catch (Exception e) {
                break;
            }
        }

        String spacePattern = "[\\t\\x0B\\f\\r ]+";
        Pattern spaceRe = java.util.regex.Pattern.compile(spacePattern);
        String replaced_space_lines = spaceRe.matcher(current).replaceAll(" ");

        String newlinePattern = " *\\n *";
        Pattern newlineRe = java.util.regex.Pattern.compile(newlinePattern);
        String replaced_newlines = newlineRe.matcher(replaced_space_lines).replaceAll("\n");

        String multiNewlinePattern = "\\n{3,}";
        Pattern multiNewlineRe = java.util.regex.Pattern.compile(multiNewlinePattern);
        String collapsed = multiNewlineRe.matcher(replaced_newlines).replaceAll("\n\n");

        String stripped = StringUtils.trim(collapsed).toString();

        if (stripped.length() > max) {
            stripped = StringUtils.take(stripped, max);
        }
        return stripped;
    }

    /**
     * Posts a standalone notification, returning early if no NotificationManager is available.
     * Chat-like posts get a messaging style plus a group summary; others get a big-picture or
     * big-text style. An https "icon" can replace the large icon.
     */
    private final void showNotification(String title, String body, String url, Map<String, String> data) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm == null) return;

        // Treated as chat when the URL contains "chat" or the data has a sender_id. That choice
        // sets the channel, the category and the style branch below.
        boolean has_chat = StringUtils.indexOf(url, "chat", 0, false) >= 0 || data.containsKey("sender_id");

        String channel_id = has_chat ? "dynamic_career_messages_v20" : "dynamic_career_updates_v20";

        Intent intent = new Intent(this, MainActivity.class);
        // A per-millisecond action makes each Intent distinct, so PendingIntent matching does not
        // hand back an earlier intent carrying a stale notification_url.
        String action_val = "OPEN_NOTIFICATION_" + System.currentTimeMillis();
        intent.setAction(action_val);
        intent.putExtra("notification_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes repeat every 10000 ms, while the action above already separates the
        // intents.
        int reqCode = (int)(System.currentTimeMillis() % 10000);
        PendingIntent pi = PendingIntent.getActivity(this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dynamic_career_vector);

        NotificationBuilder builder = new NotificationBuilder(this, channel_id);
        Notification notifWip = builder.notification;

        notifWip.icon = R.drawable.ic_stat_notification;
        builder.setLargeIcon(largeBitmap);
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(body);
        builder.priority = Notification.PRIORITY_MAX;
        String category = has_chat ? "msg" : "status";
        builder.category = category;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.contentIntent = pi;
        notifWip.defaults = -1;
        notifWip.flags |= 1;
        builder.color = getColor(R.color.logo_blue);
        notifWip.vibrate = new long[]{0, 500, 200, 500};
        notifWip.tickerText = NotificationBuilder.limitLength(title);
        builder.number = 1;

        // The chat branch builds a one-message style with the app drawable as the sender icon.
        // sender_name falls back to the title, and group_name, when present, becomes the
        // conversation title.
        if (has_chat) {
            String sender_name = data.get("sender_name");
            if (sender_name == null) sender_name = title;

            IconCompat personIcon = IconCompat.createWithResource(getResources(), getPackageName(), R.drawable.dynamic_career);
            PersonBuilder person = new PersonBuilder();
            person.name = sender_name;
            person.icon = personIcon;
            person.uri = null;
            person.key = null;
            person.isBot = false;
            person.isImportant = false;

            MessagingStyle style = new MessagingStyle(person);
            long now = System.currentTimeMillis();
            MessagingStyleMessage message = new MessagingStyleMessage(body, now, person);
            style.addMessage(message);

            if (data.containsKey("group_name")) {
                String group_name = data.get("group_name");
                style.conversationTitle = group_name;
            }

            builder.setStyle(style);
            builder.group = GROUP_KEY_MESSAGES;

            // Summary
            NotificationBuilder summaryBuilder = new NotificationBuilder(this, channel_id);
            summaryBuilder.notification.icon = R.drawable.ic_stat_notification;
            NotificationStyle summarySt = new BigTextStyle((byte) 1);
            summarySt.summaryText = NotificationBuilder.limitLength("New messages");
            summarySt.showSummary = true;
            summaryBuilder.setStyle(summarySt);
            summaryBuilder.group = GROUP_KEY_MESSAGES;
            summaryBuilder.groupSummary = true;
            summaryBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            // The summary is reposted with id 0 for every chat notification, so there is only ever
            // one summary in the group.
            Notification summaryInstance = summaryBuilder.build();
            nm.notify(0, summaryInstance);
        } else {
            // The image URL falls back from "image" to "image_url" to "notification_image". A
            // blank value gives a big-text style.
            String image_url = data.get("image");
            if (image_url == null) {
                image_url = data.get("image_url");
                if (image_url == null) {
                    image_url = data.get("notification_image");
                    if (image_url == null) image_url = "";
                }
            }
            image_url = StringUtils.trim(image_url).toString();

            if (StringUtils.isBlank(image_url)) {
                BigTextStyle textStyle = new BigTextStyle((byte) 0);
                textStyle.bigText = NotificationBuilder.limitLength(body);
                builder.setStyle(textStyle);
            } else {
                // Any failure to open or decode the image falls back to the same big-text style as
                // a blank URL, so the body stays expandable.
                try {
                    Bitmap b = loadBitmap(image_url);
                    if (b != null) {
                        BigPictureStyle style = new BigPictureStyle();
                        IconCompat image_icon = IconCompat.createWithBitmap(b);
                        style.bigPicture = image_icon;
                        style.bigTitle = NotificationBuilder.limitLength(title);
                        style.summaryText = NotificationBuilder.limitLength(body);
                        style.showSummary = true;
                        builder.setStyle(style);
                    } else {
                        BigTextStyle fb = new BigTextStyle((byte) 0);
                        fb.bigText = NotificationBuilder.limitLength(body);
                        builder.setStyle(fb);
                    }
                } catch (Exception e) {
                    BigTextStyle fb = new BigTextStyle((byte) 0);
                    fb.bigText = NotificationBuilder.limitLength(body);
                    builder.setStyle(fb);
                }
            }
        }

        // Icon
        String icon_url = data.get("icon");
        if (icon_url == null) icon_url = "";
        icon_url = StringUtils.trim(icon_url).toString();

        // Only an https icon URL is tried. A failed load keeps the app drawable set earlier as the
        // large icon.
        if (StringUtils.startsWith(icon_url, "https://")) {
            Bitmap logo = loadBitmap(icon_url);
            if (logo != null) {
                builder.setLargeIcon(logo);
            }
        }

        // Ids repeat every 100000 ms, so a later post with the same remainder replaces the earlier
        // notification.
        int id = (int)(System.currentTimeMillis() % 100000L);
        Notification notif = builder.build();
        nm.notify(id, notif);
    }

    /**
     * Returns the decoded bitmap, or null when the connection, the stream or the decode fails;
     * decodeStream itself returns null for data it cannot decode. Both timeouts are 5 seconds.
     */
    private final Bitmap loadBitmap(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection connection = (HttpURLConnection) conn;
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream input = connection.getInputStream();
            InputStream is = null;
            try {
                is = input;
                return BitmapFactory.decodeStream(is);
            } finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                if (is != null) AlarmSettingsParser.closeFinally(is, null);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
