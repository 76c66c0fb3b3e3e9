/*
 * Slides a popup in from the left and back out to the left by animating translationX by the view's
 * width. Keyframes for callbacks are window x plus the start and end translation.
 */
package app.popanim;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class LeftSlideAnimation extends PopupAnimation<ObjectAnimator, ObjectAnimator> {

  @NonNull
  @Override
  public final ObjectAnimator createShowAnimator(@NonNull View view) {
    ObjectAnimator showAnimator;
    int[] rect = new int[2];
    view.getLocationInWindow(rect);
    // Starting one full width to the left puts the view just off its resting spot. Example: width
    // 200, translation 0, window x 50 gives an animator from -200 to 0 and keyframes -150 and 50.
    float startX = view.getTranslationX() - (float) view.getWidth();
    float endX = view.getTranslationX();
    showKeyframes = new float[]{
        ((float) rect[0]) + startX,
        ((float) rect[0]) + endX
    };
    showAnimator = ObjectAnimator.ofFloat(
        view, getPropertyName(), new float[]{startX, endX});
    return showAnimator;
  }

  @NonNull
  @Override
  public final ObjectAnimator createDismissAnimator(@NonNull View view) {
    ObjectAnimator dismissAnimator;
    int[] rect = new int[2];
    view.getLocationInWindow(rect);
    float startX = view.getTranslationX();
    float endX = view.getTranslationX() - (float) view.getWidth();
    dismissKeyframes = new float[]{
        ((float) rect[0]) + startX,
        ((float) rect[0]) + endX
    };
    dismissAnimator = ObjectAnimator.ofFloat(
        view, getPropertyName(), new float[]{startX, endX});
    return dismissAnimator;
  }

  @Override
  public final String animationKey() {
    return "leftInOut";
  }

  @Override
  public final String getPropertyName() {
    return "translationX";
  }
}
