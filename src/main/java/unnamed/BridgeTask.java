package unnamed;

import android.speech.SpeechRecognizer;
import android.view.View;

import com.zenroto.app.MainActivity;

/*
 * Main-thread work of MainActivity, by kind: 0 end the call answer's lock-screen window, 1 hide the
 * status banner, 2 and 3 hide the intro, 4 the intro is gone (the first start
 * then offers the permissions dialog), 6 stop speaking, 7 stop listening
 * (results still come), 8 cancel listening.
 */
public final class BridgeTask implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public BridgeTask(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.setShowOverLockScreen(false);
                return;
            case 1:
                activity.statusBanner.setVisibility(View.GONE);
                return;
            case 2:
            case 3:
                activity.hideIntro();
                return;
            case 4:
                activity.intro.setVisibility(View.GONE);
                if (!activity.getPrefs().getBoolean("onboarding_v2_done", false)) {
                    activity.showOnboardingDialog(false);
                }
                return;
            case 6:
                activity.speech.stopSpeech();
                return;
            case 7:
                SpeechRecognizer recognizer = activity.speech.recognizer;
                if (recognizer != null) {
                    recognizer.stopListening();
                }
                return;
            default:
                activity.speech.destroyRecognizer();
        }
    }
}
