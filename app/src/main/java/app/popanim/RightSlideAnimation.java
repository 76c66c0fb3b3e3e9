/*
 * Slides a popup in from the right and back out to the right by animating translationX by the
 * view's width, with keyframes for callbacks in window x plus translation.
 */
package app.popanim;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class RightSlideAnimation extends PopupAnimation<ObjectAnimator, ObjectAnimator> {

  @NonNull
  @Override
  public final ObjectAnimator createShowAnimator(@NonNull View view) {
    float startX;
    float endX;
    ObjectAnimator showAnimator;
    int[] rect = new int[2];
    view.getLocationInWindow(rect);
    // Example: width 200, translation 0, window x 50 gives an animator from 200 to 0 and keyframes
    // 250 and 50.
    startX = ((float) view.getWidth()) + view.getTranslationX();
    endX = view.getTranslationX();
    showKeyframes = new float[]{
        ((float) rect[0]) + startX, ((float) rect[0]) + endX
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
    float endX = view.getTranslationX() + ((float) view.getWidth());
    dismissKeyframes = new float[]{
        ((float) rect[0]) + startX,
        ((float) rect[0]) + endX
    };
    // The literal property name matches getPropertyName, so dismiss animates the same translationX
    // that show did.
    dismissAnimator = ObjectAnimator.ofFloat(
        view, "translationX", new float[]{startX, endX});
    return dismissAnimator;
  }

  @Override
  public final String animationKey() {
    return "rightInOut";
  }

  @Override
  public final String getPropertyName() {
    return "translationX";
  }
}
