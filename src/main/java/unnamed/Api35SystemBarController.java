package unnamed;

import android.view.Window;

public final class Api35SystemBarController extends Api30SystemBarController {
    public Api35SystemBarController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }
}
