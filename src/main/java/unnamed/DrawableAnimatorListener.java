/*
 * On each frame, passes the animated float first into the AnimationState through
 * StateDrawable.applyState, then into the drawable's update, and finally invalidates the drawable
 * so it redraws with the new value.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * {@link ValueAnimator.AnimatorUpdateListener} that applies the animated value to a {@link StateDrawable} and redraws it.
 */
public final class DrawableAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final StateDrawable drawable;
   public final AnimationState state;

   public DrawableAnimatorListener(StateDrawable drawable, AnimationState state) {
      this.drawable = drawable;
      this.state = state;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Float values, or this cast fails.
      float value = ((Float)animator.getAnimatedValue()).floatValue();
      StateDrawable.applyState(value, this.state);
      this.drawable.update(value, this.state, false);
      this.drawable.invalidateSelf();
   }
}
