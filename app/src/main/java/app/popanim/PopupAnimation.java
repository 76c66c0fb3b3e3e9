/*
 * Base for popup show and dismiss animations: subclasses build an ObjectAnimator and fill the
 * keyframe arrays, and this class times, interpolates, listens to and starts it. Showing hides the
 * view and posts a ShowRunnable that builds and starts the show animator, while
 * ShowAnimatorListener and ShowUpdateListener report back and make the view visible. Dismissing
 * builds and starts its animator at once, reporting through an anonymous listener and
 * DismissUpdateListener. Each show or dismiss replaces the stored animator and keyframes.
 */
package app.popanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import animation.interpolator.BottomMenuInterpolator;
import animation4.AnimatorWrapper;
import app.poptiming.PopAnimationTiming;

public abstract class PopupAnimation<InAnimation extends Animator, OutAnimation extends Animator>
      implements IAKPopAnimation, Cloneable {

  @NonNull
  public abstract ObjectAnimator createShowAnimator(@NonNull View view);

  @NonNull
  public abstract ObjectAnimator createDismissAnimator(@NonNull View view);

  @Nullable
  public InAnimation showAnimator = null;
  @Nullable
  public OutAnimation dismissAnimator = null;

  public float[] showKeyframes;
  public float[] dismissKeyframes;
  public int showDuration;

  public PopupAnimation() {
    showDuration = PopAnimationTiming.defaultShowDuration();
  }

  @Override
  public final boolean isAnimating() {
    // Finished animators stay in these fields but report not started, so this is false once both
    // have ended.
    return showAnimator != null && showAnimator.isStarted()
        || dismissAnimator != null && dismissAnimator.isStarted();
  }

  @Override
  public final void dismiss(@NonNull View view, @Nullable IAKPopAnimationCallback callback) {
    OutAnimation outAnimator;
    dismissAnimator = (OutAnimation) createDismissAnimator(view);
    outAnimator = dismissAnimator;
    outAnimator.setDuration((long) PopAnimationTiming.defaultDismissDuration());
    outAnimator.setInterpolator(new BottomMenuInterpolator());
    outAnimator.removeAllListeners();
    outAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (callback != null) {
          callback.onAnimationFinished(new AnimatorWrapper(PopupAnimation.this.getPropertyName(),
              PopupAnimation.this.dismissKeyframes, animator.getDuration(), animator));
        }
      }

      @Override
      public final void onAnimationStart(Animator animator) {
        if (callback != null) {
          callback.onAnimationStart(new AnimatorWrapper(PopupAnimation.this.getPropertyName(),
              PopupAnimation.this.dismissKeyframes, animator.getDuration(), animator));
        }
      }
    });
    if (dismissAnimator instanceof ObjectAnimator) {
      ((ObjectAnimator) dismissAnimator)
          .addUpdateListener(new DismissUpdateListener(callback));
    }
    dismissAnimator.start();
  }

  @Override
  public final void show(@NonNull View view, @Nullable View view2,
      @Nullable IAKPopAnimationCallback callback, int duration) {
    // Only a positive duration replaces showDuration, and the new value persists for later shows;
    // 0 or less keeps the current one.
    if (duration > 0) {
      showDuration = duration;
    }
    this.show(view, view2, callback);
  }

  @Override
  public final void show(@NonNull View view, @Nullable View view2,
      @Nullable IAKPopAnimationCallback callback) {
    // The view stays hidden until ShowUpdateListener sees more than a tenth of the show animation,
    // and the animator is only built when the posted runnable runs.
    view.setVisibility(View.INVISIBLE);
    view.post(new ShowRunnable(this, view, callback));
  }

  @Override
  public final long dismissDurationInMills() {
    return PopAnimationTiming.defaultDismissDuration();
  }

  @Override
  public final long showDurationInMills() {
    return showDuration;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Object.clone copies fields shallowly, so a clone shares the animator and keyframe references
    // until it builds its own.
    return super.clone();
  }

}
