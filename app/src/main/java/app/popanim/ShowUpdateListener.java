/*
 * On each show frame, notifies the callback once the fraction is above 0 and makes the hidden view
 * visible once it passes 0.1, repeating that setVisibility call on every later frame.
 */
package app.popanim;

import android.animation.ValueAnimator;
import android.view.View;

public final class ShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final ShowRunnable runnable;

  public ShowUpdateListener(ShowRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    if (runnable.callback != null && valueAnimator.getAnimatedFraction() > 0f) {
      runnable.callback.onAnimationUpdate();
    }
    if (valueAnimator.getAnimatedFraction() > 0.1f) {
      runnable.view.setVisibility(View.VISIBLE);
    }
  }
}
