/*
 * Fades a popup in and out by animating alpha from 0 to 1 on show and 1 to 0 on dismiss. The
 * keyframes stored for callbacks are the same arrays given to the animator, unlike the slide
 * classes, which store window positions.
 */
package app.popanim;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class FadeAnimation extends PopupAnimation<ObjectAnimator, ObjectAnimator> {

  @NonNull
  @Override
  public final ObjectAnimator createShowAnimator(@NonNull View view) {
    ObjectAnimator showAnimator;
    showKeyframes = new float[]{0f, 1f};
    showAnimator = ObjectAnimator.ofFloat(view, getPropertyName(), showKeyframes);
    return showAnimator;
  }

  @NonNull
  @Override
  public final ObjectAnimator createDismissAnimator(@NonNull View view) {
    ObjectAnimator dismissAnimator;
    dismissKeyframes = new float[]{1f, 0f};
    dismissAnimator = ObjectAnimator.ofFloat(view, getPropertyName(), dismissKeyframes);
    return dismissAnimator;
  }

  @Override
  public final String animationKey() {
    return "fadeInOut";
  }

  @Override
  public final String getPropertyName() {
    return "alpha";
  }

}
