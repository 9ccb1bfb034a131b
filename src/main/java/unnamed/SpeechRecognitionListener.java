/*
 * Turns Android speech-recognizer callbacks into JSON "stt" events tagged with callbackId and sent
 * through the shared SpeechController. The ready, speech and processing states are always emitted.
 * Level, error, final and partial events are sent only when AlarmSettingsParser.areEqual matches
 * the controller's pendingId against this listener's id, so a listener whose id no longer matches
 * sends nothing. Errors and final results release the recognizer before they are reported. The
 * controller's timestamp field is shared state that throttles level updates.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechRecognitionListener implements RecognitionListener {
  public final String callbackId;
  public final SpeechController plugin;
  
  public SpeechRecognitionListener(final SpeechController plugin, final String callbackId) {
    this.plugin = plugin;
    this.callbackId = callbackId;
  }
  
  @Override
  public final void onReadyForSpeech(final Bundle params) {
    this.plugin.emitEvent("stt", this.callbackId, "ready", null);
  }
  
  @Override
  public final void onBeginningOfSpeech() {
    this.plugin.emitEvent("stt", this.callbackId, "speech", null);
  }
  
  @Override
  public final void onRmsChanged(final float rmsdB) {
    try {
      final long now = SystemClock.elapsedRealtime();
      if (AlarmSettingsParser.areEqual(this.plugin.pendingId, this.callbackId)) {
        // Level updates are throttled to one per 120 ms.
        if (now - this.plugin.timestamp < 120L) {
          return;
        }
        // The timestamp changes only when a level is actually sent, so the 120 ms window counts
        // from the last dispatched update.
        this.plugin.timestamp = now;
        // Maps roughly -2 to 10 dB onto 0 to 1. For example, rmsdB 4 gives (4 + 2) / 12 = 0.5,
        // while values below -2 clamp to 0 and values above 10 clamp to 1.
        final float level = MathUtils.clampFloat((rmsdB + 2.0F) / 12.0F, 0.0F, 1.0F);
        this.plugin.eventSink.dispatchForResult(new JSONObject()
            .put("type", "stt")
            .put("id", this.callbackId)
            .put("state", "level")
            .put("level", level));
      }
    } catch (JSONException e) {
      throw rethrow(e);
    }
  }
  
  @Override
  public final void onBufferReceived(final byte[] buffer) {}
  
  @Override
  public final void onEndOfSpeech() {
    this.plugin.emitEvent("stt", this.callbackId, "processing", null);
  }
  
  @Override
  public final void onError(final int rawError) {
    if (!AlarmSettingsParser.areEqual(this.plugin.pendingId, this.callbackId)) {
      return;
    }
    // The recognizer is released for every error code, including unknown ones.
    this.plugin.releaseRecognizerAsync();
    final String errorCode;
    switch (rawError) {
      case SpeechRecognizer.ERROR_AUDIO:
        errorCode = "audio-capture";
        break;
      case SpeechRecognizer.ERROR_CLIENT:
        errorCode = "client";
        break;
      case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
        errorCode = "permission";
        break;
      case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
      case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
        errorCode = "lang";
        break;
      case SpeechRecognizer.ERROR_NETWORK:
      case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
        errorCode = "network";
        break;
      case SpeechRecognizer.ERROR_NO_MATCH:
        errorCode = "no-match";
        break;
      case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
        errorCode = "busy";
        break;
      case SpeechRecognizer.ERROR_SERVER:
        errorCode = "server";
        break;
      case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
        errorCode = "no-speech";
        break;
      default:
        // Codes not listed above are reported as client errors.
        errorCode = "client";
    }
    this.plugin.emitEvent("stt", this.callbackId, "error", errorCode);
  }
  
  @Override
  public final void onResults(final Bundle results) {
    try {
      if (!AlarmSettingsParser.areEqual(this.plugin.pendingId, this.callbackId)) {
        return;
      }
      List<String> matches =
          results == null
              ? null
              : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
      if (matches == null) {
        matches = EmptyList.instance;
      }
      final List<String> cleaned = new ArrayList<>();
      // Blank alternatives are dropped; a null bundle or a missing list counts as no matches and
      // ends as a no-match error.
      for (final String item : matches) {
        if (!StringUtils.isBlank(item)) {
          cleaned.add(item);
        }
      }
      this.plugin.releaseRecognizerAsync();
      if (cleaned.isEmpty()) {
        this.plugin.emitEvent("stt", this.callbackId, "error", "no-match");
        return;
      }
      this.plugin.eventSink.dispatchForResult(new JSONObject()
          .put("type", "stt")
          .put("id", this.callbackId)
          .put("state", "result")
          .put("results", new JSONArray(cleaned)));
    } catch (JSONException e) {
      throw rethrow(e);
    }
  }
  
  @Override
  public final void onPartialResults(final Bundle partialResults) {
    try {
      if (!AlarmSettingsParser.areEqual(this.plugin.pendingId, this.callbackId)) {
        return;
      }
      List<String> matches =
          partialResults == null
              ? null
              : partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
      if (matches == null) {
        matches = EmptyList.instance;
      }
      // Only the top alternative is forwarded as a partial result, and nothing is sent while it is
      // blank.
      if (matches.isEmpty() || StringUtils.isBlank(matches.get(0))) {
        return;
      }
      this.plugin.eventSink.dispatchForResult(new JSONObject()
          .put("type", "stt")
          .put("id", this.callbackId)
          .put("state", "partial")
          .put("results", new JSONArray(
              CollectionOps.take(1, matches))));
    } catch (JSONException e) {
      throw rethrow(e);
    }
  }
  
  @Override
  public final void onEvent(final int eventType, final Bundle params) {}

  // Rethrows a checked exception without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the checked JSONException propagates unchanged; the
    // RuntimeException return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
