/*
 * Reports the start and end of a show animation to the ShowRunnable's callback, wrapping the
 * popup's property name, show keyframes, duration and animator.
 */
package app.popanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import animation4.AnimatorWrapper;

public final class ShowAnimatorListener extends AnimatorListenerAdapter {

  public final ShowRunnable runnable;

  public ShowAnimatorListener(ShowRunnable runnable) {
    super();
    this.runnable = runnable;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    // Setting VISIBLE at the end keeps the view from staying hidden when no update frame passed
    // the 0.1 fraction that ShowUpdateListener waits for.
    runnable.view.setVisibility(View.VISIBLE);
    super.onAnimationEnd(animator);
    IAKPopAnimationCallback callback2 = runnable.callback;
    if (callback2 != null) {
      PopupAnimation popup = runnable.popup;
      callback2.onAnimationFinished(
          new AnimatorWrapper(popup.getPropertyName(), popup.showKeyframes, animator.getDuration(), animator));
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    super.onAnimationStart(animator);
    IAKPopAnimationCallback callback2 = runnable.callback;
    if (callback2 != null) {
      PopupAnimation popup = runnable.popup;
      callback2.onAnimationStart(
          new AnimatorWrapper(popup.getPropertyName(), popup.showKeyframes, animator.getDuration(), animator));
    }
  }
}
