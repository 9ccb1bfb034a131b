package unnamed;

import android.app.Activity;

// API 31 and later: the system's splash screen ends as soon as the app draws.
public final class EdgeToEdgeApi31 extends EdgeToEdgeBase {
    public EdgeToEdgeApi31(Activity activity) {
        super(activity);
    }

    @Override
    public void install() {
        this.activity.getSplashScreen().setOnExitAnimationListener(view -> view.remove());
    }
}
