/*
 * Hands MainActivity one of two system objects through the ValueProvider interface. Each get call
 * asks the activity again rather than keeping the object.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.zenroto.app.MainActivity;

// Lazily supplied values for MainActivity; `kind` selects the value.
public final class ServiceProvider implements ValueProvider {

    public final int kind; // 0 = audio manager, otherwise shared preferences
    public final MainActivity activity;

    public ServiceProvider(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return this.activity.getSystemService(AudioManager.class);
            // Every kind other than 0 lands here, so kinds 1, 2 or -1 all return the private
            // preferences file dynamic_career_app.
            default: return this.activity.getSharedPreferences("dynamic_career_app", Context.MODE_PRIVATE);
        }
    }
}
