package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.zenroto.app.MainActivity;

// During a call, a headset or Bluetooth device coming or going routes the audio again.
public final class AudioDeviceCallbackImpl extends AudioDeviceCallback {
    public final MainActivity activity;

    public AudioDeviceCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] added) {
        this.activity.routeAudio(this.activity.speakerOn);
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removed) {
        this.activity.routeAudio(this.activity.speakerOn);
    }
}
