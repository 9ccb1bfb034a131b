/*
 * Starts speech-to-text for one request id and picks one of three paths from recognizer
 * availability and microphone permission. Each path either begins work or reports back through the
 * shared SpeechController.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;

import com.zenroto.app.MainActivity;

/*
 * A page's sttStart: with no recognizer service the system's recognizer activity answers; else
 * listening starts once RECORD_AUDIO is granted, the request held in pendingDownload meanwhile.
 */
public final class SttStartTask implements Runnable {
    public final MainActivity activity;
    public final String id;
    public final String language;
    public final int max;

    public SttStartTask(MainActivity activity, String id, String language, int max) {
        this.activity = activity;
        this.id = id;
        this.language = language;
        this.max = max;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        SpeechController speech = activity.speech;
        // Any speech in progress is stopped first. lastTrackedUrl holds this id while the system
        // recognizer activity is open.
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            try {
                speech.stopSpeech();
                activity.lastTrackedUrl = this.id;
                activity.settingsResultLauncher.launch(speech.buildRecognizerIntent(this.language, this.max));
            } catch (Exception e) {
                activity.lastTrackedUrl = null;
                speech.emitEvent("stt", this.id, "error", "unavailable");
            }
        } else if (ContextHelper.checkPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            speech.startListening(this.id, this.language, this.max);
        } else {
            // The id, language and max are stored before the request because the permission answer
            // comes later. BridgeTest shows listening begins once the permission is granted.
            activity.pendingDownload = new ExplainedContent(this.id, this.language, this.max);
            activity.singlePermissionLauncher.launch("android.permission.RECORD_AUDIO");
        }
    }
}
