package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.Window;

// System bars through the window's insets controller, API 30 and later.
public class Api30SystemBarController extends AlarmSettingsParser {
    public final WindowInsetsController controller;

    public Api30SystemBarController(Window window, DecorViewWrapper decorView) {
        this.controller = window.getInsetsController();
    }

    @Override
    public void setLightStatusBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        this.controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        this.controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void show(int types) {
        this.controller.show(types);
    }

    @Override
    public void hideSystemBars() {
        this.controller.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void applyImmersiveBehavior() {
        this.controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
