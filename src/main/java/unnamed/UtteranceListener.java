/*
 * Connects TextToSpeech engine callbacks to SpeechController. onInit sets the controller's mode
 * and engine, then replays queued requests; the progress callbacks become tts events. Each
 * callback here posts its work to the controller's main handler.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/*
 * The TextToSpeech engine's init (mode 1 starting, 2 ready, 0 none) and its utterances' progress,
 * reported as tts events start, done and error.
 */
public final class UtteranceListener extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public final SpeechController controller;

    public UtteranceListener(SpeechController controller) {
        this.controller = controller;
    }

    @Override
    public final void onInit(int status) {
        SpeechController c = this.controller;
        c.mainHandler.post(() -> {
            // Copying the queue and then clearing it means each waiting request is replayed once,
            // whatever init returned.
            Object[] waiting = c.queue.toArray();
            c.queue.clear();
            if (status == TextToSpeech.SUCCESS && c.tts != null) {
                c.mode = 2;
                // The progress listener is attached only after a successful init, so start, done
                // and error events come from a ready engine.
                c.tts.setOnUtteranceProgressListener(this);
            } else {
                c.mode = 0;
                c.tts = null;
            }
            // Waiting requests go to speak even after a failed init, with mode 0 and no engine.
            // BridgeTest expects the page to get an event with code init in that case.
            for (Object request : waiting) {
                c.speak((SpeakRequest) request);
            }
        });
    }

    @Override
    public final void onStart(String utteranceId) {
        emit(utteranceId, "start", null);
    }

    @Override
    public final void onDone(String utteranceId) {
        emit(utteranceId, "done", null);
    }

    @Override
    public final void onError(String utteranceId) {
        // Every synthesis error is reported with the fixed code synth.
        emit(utteranceId, "error", "synth");
    }

    public final void emit(String id, String state, String code) {
        this.controller.mainHandler.post(() -> this.controller.emitEvent("tts", id, state, code));
    }
}
