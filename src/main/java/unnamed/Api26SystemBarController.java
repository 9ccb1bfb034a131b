package unnamed;

import android.view.Window;

public final class Api26SystemBarController extends LegacySystemBarController {
    public Api26SystemBarController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }
}
