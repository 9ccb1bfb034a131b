package unnamed;

import android.speech.tts.TextToSpeech;

import com.zenroto.app.MainActivity;

// A page's ttsSpeak: the engine is made on first use and the request waits in the queue for its init.
public final class TtsSpeakTask implements Runnable {
    public final MainActivity activity;
    public final SpeakRequest request;

    public TtsSpeakTask(MainActivity activity, String id, String text, String language, double rate) {
        this.activity = activity;
        this.request = new SpeakRequest(id, text, language, (float) rate);
    }

    @Override
    public final void run() {
        SpeechController speech = this.activity.speech;
        if (speech.mode == 2) {
            speech.speak(this.request);
            return;
        }
        speech.queue.add(this.request);
        if (speech.mode == 0) {
            speech.mode = 1;
            speech.tts = new TextToSpeech(speech.context, speech.utteranceListener);
        }
    }
}
