/*
 * Activity delegate for the platform splash screen. splashView must be assigned before use:
 * getPlatformView returns it, and onSplashFinished removes it and then reapplies theme values to
 * the activity's decor view. Both methods go through throwUninitialized when splashView is still
 * null.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import com.zenroto.app.MainActivity;

public final class SplashScreenDelegate extends ActivityDelegate {
    public SplashScreenView splashView;

    public SplashScreenDelegate(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public final ViewGroup getPlatformView() {
        SplashScreenView splashScreenView = this.splashView;
        if (splashScreenView != null) {
            return splashScreenView;
        }
        AlarmSettingsParser.throwUninitialized("platformView");
        throw null;
    }

    @Override
    public final void onSplashCreated() {
    }

    @Override
    public final void onSplashFinished() {
        SplashScreenView splashScreenView = this.splashView;
        if (splashScreenView != null) {
            splashScreenView.remove();
            MainActivity mainActivity = (MainActivity) this.activity;
            Resources.Theme theme = mainActivity.getTheme();
            // The getClass calls act as null checks on the theme and decor view before they reach
            // resolveTheme.
            theme.getClass();
            View decorView = mainActivity.getWindow().getDecorView();
            decorView.getClass();
            ThemeUtils.resolveTheme(theme, decorView, new TypedValue());
            return;
        }
        AlarmSettingsParser.throwUninitialized("platformView");
        throw null;
    }
}
