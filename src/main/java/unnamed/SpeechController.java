/*
 * Drives Android text-to-speech and speech recognition for one caller, and reports each outcome as
 * a small JSON event through eventSink. speak sets up the shared TextToSpeech engine for each
 * request and flushes anything already playing. startListening tears down any earlier recognizer
 * and silences speech, then creates a fresh SpeechRecognizer tied to a pendingId. recognizer and
 * pendingId are set and cleared together, so only one recognition session is tracked at a time.
 * Exceptions inside speak and startListening are caught and turned into "error" events that carry
 * a short code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public final class SpeechController {
    public final Context context;
    public final MainActivityCallback eventSink;
    public final Handler mainHandler;
    public final ArrayList queue;
    public SpeechRecognizer recognizer;
    public String pendingId;
    public TextToSpeech tts;
    public byte mode;
    public long timestamp;
    public final UtteranceListener utteranceListener;

    public SpeechController(final Context context, final MainActivityCallback eventSink) {
        this.context = context;
        this.eventSink = eventSink;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.queue = new ArrayList<>();
        this.utteranceListener = new UtteranceListener(this);
    }

    public final void speak(final SpeakRequest speakRequest) {
        final TextToSpeech textToSpeech = this.tts;
        // A null engine fails the request with code "init" before any setting is touched.
        if (textToSpeech == null) {
            this.emitEvent("tts", speakRequest.utteranceId, "error", "init");
            return;
        }
        try {
            final String language = speakRequest.language;
            final String utteranceId = speakRequest.utteranceId;
            final Locale forLanguageTag = Locale.forLanguageTag(StringUtils.isBlank(language) ? "en-US" : language);
            int result = textToSpeech.setLanguage(forLanguageTag);
            // For "fr-CA" not supported, the retry uses "fr", and its result replaces the first
            // only when that retry succeeds (0 or above).
            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                // Fall back to the bare language when the full locale is not available.
                final int fallback = textToSpeech.setLanguage(Locale.forLanguageTag(forLanguageTag.getLanguage()));
                if (fallback >= 0) {
                    result = fallback;
                }
            }
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                this.emitEvent("tts", utteranceId, "error", "lang-missing");
                return;
            }
            if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                this.emitEvent("tts", utteranceId, "error", "lang-unsupported");
                return;
            }
            // Rate is clamped to 0.3–2.0, so a requested 3.5 plays at 2.0. Pitch is reset to 1.0
            // on every call because the engine is shared across requests.
            textToSpeech.setSpeechRate(MathUtils.clampFloat(speakRequest.rate, 0.3f, 2.0f));
            textToSpeech.setPitch(1.0f);
            // Text is cut to one below the engine's maximum input length. It flushes current
            // speech, and any failure is reported as "synth".
            if (textToSpeech.speak(StringUtils.take(speakRequest.text, TextToSpeech.getMaxSpeechInputLength() - 1), TextToSpeech.QUEUE_FLUSH, new Bundle(), utteranceId) != TextToSpeech.SUCCESS) {
                this.emitEvent("tts", utteranceId, "error", "synth");
            }
        }
        catch (final Exception ex) {
            this.emitEvent("tts", speakRequest.utteranceId, "error", "synth");
        }
    }

    /**
     * Exceptions from stop are swallowed, so this method never throws once the queue is cleared.
     */
    public final void stopSpeech() {
        this.queue.clear();
        try {
            final TextToSpeech tts = this.tts;
            if (tts != null) {
                tts.stop();
            }
        }
        catch (final Exception ex) {}
    }

    public final void startListening(final String pendingId, final String language, final int maxResults) {
        // Destroying first emits "cancel" for any earlier pending id, and stopping speech clears
        // the queue and playback before listening begins.
        this.destroyRecognizer();
        this.stopSpeech();
        SpeechRecognizer speechRecognizer;
        try {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.context);
        }
        catch (final Exception ex) {
            speechRecognizer = null;
        }
        if (speechRecognizer == null) {
            this.emitEvent("stt", pendingId, "error", "unavailable");
            return;
        }
        // The recognizer and id are stored before startListening, so a failure below can be
        // released through releaseRecognizerAsync.
        this.recognizer = speechRecognizer;
        this.pendingId = pendingId;
        speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this, pendingId));
        try {
            speechRecognizer.startListening(this.buildRecognizerIntent(language, maxResults));
        }
        catch (final Exception ex2) {
            // releaseRecognizerAsync clears pendingId first, so no "cancel" event is sent and this
            // id gets only "unavailable".
            this.releaseRecognizerAsync();
            this.emitEvent("stt", pendingId, "error", "unavailable");
        }
    }

    /**
     * Both language extras get the same tag, or "en-US" when it is blank. Max results is clamped
     * to 1–10, so 0 becomes 1 and 25 becomes 10.
     */
    public final Intent buildRecognizerIntent(final String language, final int maxResults) {
        final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        final String tag = StringUtils.isBlank(language) ? "en-US" : language;
        intent.putExtra("android.speech.extra.LANGUAGE", tag);
        intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", tag);
        intent.putExtra("android.speech.extra.MAX_RESULTS", MathUtils.clampInt(maxResults, 1, 10));
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        intent.putExtra("calling_package", this.context.getPackageName());
        return intent;
    }

    /**
     * Detaches the recognizer and id at once but defers the release by posting a
     * RecognizerReleaser to the main looper. Unlike destroyRecognizer, it emits no event.
     */
    public final void releaseRecognizerAsync() {
        final SpeechRecognizer recognizer = this.recognizer;
        this.pendingId = null;
        this.recognizer = null;
        if (recognizer != null) {
            this.mainHandler.post(new RecognizerReleaser(recognizer, (byte)12));
        }
    }

    /**
     * The fields are cleared before cancel and destroy, so even a swallowed exception leaves no
     * stale session. A "cancel" event follows only when an id was pending.
     */
    public final void destroyRecognizer() {
        final SpeechRecognizer recognizer = this.recognizer;
        if (recognizer != null) {
            final String pendingId = this.pendingId;
            this.pendingId = null;
            this.recognizer = null;
            try {
                recognizer.cancel();
                recognizer.destroy();
            }
            catch (final Exception ex) {}
            if (pendingId != null) {
                this.emitEvent("stt", pendingId, "error", "cancel");
            }
        }
    }

    /**
     * A null or empty id drops the event silently. Otherwise the JSON holds type, id and state,
     * plus "code" only when code is non-null, e.g.
     * {"type":"tts","id":"u1","state":"error","code":"synth"}. Any throwable, including a checked
     * JSONException, is rethrown unwrapped.
     */
    public final void emitEvent(final String type, final String id, final String state, final String code) {
        try {
            if (id == null) {
                return;
            }
            if (id.length() == 0) {
                return;
            }
            final JSONObject put = new JSONObject().put("type", type).put("id", id).put("state", state);
            if (code != null) {
                put.put("code", code);
            }
            this.eventSink.dispatchForResult(put);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
