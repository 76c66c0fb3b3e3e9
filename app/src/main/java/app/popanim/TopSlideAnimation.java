/*
 * Slides a popup down from above on show and back up on dismiss by animating translationY by the
 * view's height, with keyframes in window y plus translation.
 */
package app.popanim;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class TopSlideAnimation extends PopupAnimation<ObjectAnimator, ObjectAnimator> {

  @NonNull
  @Override
  public final ObjectAnimator createShowAnimator(@NonNull View view) {
    float startY;
    float endY;
    ObjectAnimator showAnimator;
    int[] rect = new int[2];
    view.getLocationInWindow(rect);
    // Example: height 300, translation 0, window y 100 gives an animator from -300 to 0 and
    // keyframes -200 and 100.
    startY = view.getTranslationY() - view.getHeight();
    endY = view.getTranslationY();
    showKeyframes = new float[]{
        ((float) rect[1]) + startY, ((float) rect[1]) + endY
    };
    showAnimator = ObjectAnimator.ofFloat(
        view, getPropertyName(), new float[]{startY, endY});
    return showAnimator;
  }

  @NonNull
  @Override
  public final ObjectAnimator createDismissAnimator(@NonNull View view) {
    ObjectAnimator dismissAnimator;
    int[] rect = new int[2];
    view.getLocationInWindow(rect);
    // Dismiss reads the translation directly instead of through locals; both arrays run from the
    // current position to one height higher.
    dismissKeyframes = new float[]{
        ((float) rect[1]) + view.getTranslationY(),
        (((float) rect[1]) + view.getTranslationY()) - view.getHeight()
    };
    dismissAnimator = ObjectAnimator.ofFloat(
        view,
        getPropertyName(),
        new float[]{
            view.getTranslationY(),
            view.getTranslationY() - view.getHeight()
        });
    return dismissAnimator;
  }

  @Override
  public final String animationKey() {
    return "topInOut";
  }

  @Override
  public final String getPropertyName() {
    return "translationY";
  }

}
