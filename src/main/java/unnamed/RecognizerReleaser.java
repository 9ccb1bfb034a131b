package unnamed;

import android.speech.SpeechRecognizer;

// Kind 12: destroys a recognizer that is no longer tracked.
public final class RecognizerReleaser implements Runnable {
    public final SpeechRecognizer recognizer;
    public final byte kind;

    public RecognizerReleaser(SpeechRecognizer recognizer, byte kind) {
        this.recognizer = recognizer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            this.recognizer.destroy();
        } catch (Exception e) {
            // Already released.
        }
    }
}
