/*
 * Adapts the platform Animatable2 callback to an AnimationListener, passing each start and end
 * event through with the same drawable and doing no other work.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {
    public final AnimationListener listener;

    public AnimationCallbackAdapter(AnimationListener animationListener) {
        this.listener = animationListener;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.listener.onEnd(drawable);
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        this.listener.onStart(drawable);
    }
}
