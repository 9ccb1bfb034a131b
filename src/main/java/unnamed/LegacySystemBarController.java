/*
 * Before API 30, shows, hides and tints the system bars by setting or clearing bits in the decor
 * view's system UI visibility. Each call reads the current flags and changes only its own bits, so
 * earlier settings survive.
 */
package unnamed;

import android.view.View;
import android.view.Window;

// System bars through the decor view's flags, before API 30.
public class LegacySystemBarController extends AlarmSettingsParser {
    public final View decorView;

    /**
     * The wrapper's target must be a View or the cast throws; the window is not kept.
     */
    public LegacySystemBarController(Window window, DecorViewWrapper decorView) {
        this.decorView = (View) decorView.target;
    }

    public final void setFlag(int flag, boolean on) {
        int flags = this.decorView.getSystemUiVisibility();
        this.decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    @Override
    public void show(int types) {
        // The type mask is not consulted, so the status and navigation bars are always shown
        // together.
        setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
    }

    @Override
    public void hideSystemBars() {
        setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }

    @Override
    public void applyImmersiveBehavior() {
        // Sticky immersive lets a swipe reveal the hidden bars for a while without clearing the
        // hide flags; this class only sets the flag.
        setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }
}
