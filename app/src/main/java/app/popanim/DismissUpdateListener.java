/*
 * Forwards dismiss animation frames to the pop callback, skipping frames where the animated
 * fraction is still 0 and doing nothing when the callback is null.
 */
package app.popanim;

import android.animation.ValueAnimator;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;

public final class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final IAKPopAnimationCallback callback;

  public DismissUpdateListener(IAKPopAnimationCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    if (callback != null && valueAnimator.getAnimatedFraction() > 0f) {
      callback.onAnimationUpdate();
    }
  }
}
