/*
 * Runs the deferred half of a show: it asks the popup for a fresh show animator, stores it on the
 * popup, applies the popup's showDuration and a BottomMenuInterpolator, and attaches start, end
 * and update listeners before starting it.
 */
package app.popanim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import animation.interpolator.BottomMenuInterpolator;

public final class ShowRunnable implements Runnable {
  public final PopupAnimation popup;
  public final View view;
  public final IAKPopAnimationCallback callback;

  public ShowRunnable(PopupAnimation popup,
      View view,
      IAKPopAnimationCallback callback) {
    this.popup = popup;
    this.view = view;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Animator inAnimator;
    View view = this.view;
    PopupAnimation popup = this.popup;
    popup.showAnimator = popup.createShowAnimator(view);
    inAnimator = popup.showAnimator;
    inAnimator.setDuration((long) popup.showDuration);

    inAnimator.setInterpolator(new BottomMenuInterpolator());
    // This clears start and end listeners only; update listeners are kept in a separate list, and
    // this animator was just created.
    inAnimator.removeAllListeners();
    inAnimator.addListener(new ShowAnimatorListener(this));
    Animator showAnimator = popup.showAnimator;
    if (showAnimator instanceof ObjectAnimator) {
      ((ObjectAnimator) showAnimator).addUpdateListener(new ShowUpdateListener(this));
    }
    showAnimator.start();
  }
}
