/*
 * Passes network availability, loss and capability changes on to
 * MainActivity.onConnectivityChanged, each posted to the UI thread because network callbacks
 * arrive on another thread. The Network and its capabilities are not forwarded, so the activity
 * learns only that something changed.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.zenroto.app.MainActivity;

// Network changes reach MainActivity on its main thread.
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public ConnectivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        this.activity.runOnUiThread(this.activity::onConnectivityChanged);
    }

    @Override
    public final void onLost(Network network) {
        this.activity.runOnUiThread(this.activity::onConnectivityChanged);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // Capability changes can fire many times for one network, and each one triggers another
        // refresh.
        this.activity.runOnUiThread(this.activity::onConnectivityChanged);
    }
}
