package unnamed;

import com.zenroto.app.MainActivity;

public final class AudioRouteTask implements Runnable {
    public final MainActivity activity;
    public final boolean speaker;

    public AudioRouteTask(MainActivity activity, boolean speaker) {
        this.activity = activity;
        this.speaker = speaker;
    }

    @Override
    public final void run() {
        this.activity.routeAudio(this.speaker);
    }
}
