/*
 * Slides a popup up from below its resting spot when shown and back down when dismissed, by
 * animating translationY by the view's height. Each create method also stores a two-value keyframe
 * array on the base class, built by passing window y plus translation through d.c, which the base
 * class hands to callbacks. The dismiss path picks one of two branches from FixSwitch and a string
 * check.
 */
package app.popanim;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.megautils.d;
import popconfig.FixSwitch;

public final class BottomSlideAnimation extends PopupAnimation<ObjectAnimator, ObjectAnimator> {

  @NonNull
  @Override
  public final ObjectAnimator createShowAnimator(@NonNull View view) {
    ObjectAnimator showAnimator;
    // Window position feeds only the keyframes; the animator itself works in translation units.
    // Example: window y 1000, height 300, translation 0 gives an animator from 300 to 0 and
    // keyframes d.c(1300), d.c(1000).
    int[] screenLocation = new int[2];
    view.getLocationInWindow(screenLocation);
    float startY = view.getTranslationY() + (float) view.getHeight();
    float endY = view.getTranslationY();
    showKeyframes = new float[]{
        d.c(view.getContext(), startY + ((float) screenLocation[1])),
        d.c(view.getContext(), endY + ((float) screenLocation[1]))
    };
    showAnimator = ObjectAnimator.ofFloat(
        view, getPropertyName(), new float[]{startY, endY});
    return showAnimator;
  }

  @NonNull
  @Override
  public final ObjectAnimator createDismissAnimator(@NonNull View view) {
    ObjectAnimator dismissAnimator;
    int[] screenLocation = new int[2];
    view.getLocationInWindow(screenLocation);
    boolean isFlagEnabled;
    // The first call that finds FixSwitch uninitialized turns it on and marks it initialized, so
    // later calls read the stored flag.
    if (FixSwitch.initialized) {
      isFlagEnabled = FixSwitch.enabled;
    } else {
      FixSwitch.enabled = true;
      FixSwitch.initialized = true;
      isFlagEnabled = true;
    }
    if (isFlagEnabled
        && android.taobao.zenlarex.util.b_2.b(
        "ability_kit",
        "isFixPopAnimationCrash",
        "true",
        "true")) {
      // Guard against a NaN translation, which would otherwise break the animation
      float startY = view.getTranslationY();
      float endY;
      // A NaN translation collapses both ends to 0, so the animator holds at translation 0 instead
      // of carrying NaN into the keyframes.
      if (Float.isNaN(startY)) {
        startY = 0f;
        endY = 0f;
      } else {
        endY = view.getHeight() + startY;
      }
      dismissKeyframes = new float[]{
          d.c(view.getContext(),
              ((float) screenLocation[1]) + startY),
          d.c(view.getContext(),
              ((float) screenLocation[1]) + endY)
      };
      dismissAnimator = ObjectAnimator.ofFloat(
          view, getPropertyName(),
          new float[]{startY, endY});
    } else {
      float startY = view.getTranslationY();
      float endY = view.getTranslationY() + ((float) view.getHeight());
      dismissKeyframes = new float[]{
          d.c(view.getContext(),
              ((float) screenLocation[1]) + startY),
          d.c(view.getContext(),
              ((float) screenLocation[1]) + endY)
      };
      dismissAnimator = ObjectAnimator.ofFloat(
          view, getPropertyName(),
          new float[]{startY, endY});
    }
    return dismissAnimator;
  }

  @Override
  public final String animationKey() {
    return "bottomInOut";
  }

  @Override
  public final String getPropertyName() {
    return "translationY";
  }

}
