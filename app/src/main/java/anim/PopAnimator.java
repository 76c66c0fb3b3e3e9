package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Pops a view into its place: the view starts moved out of it (by its translation) and slides
 * back to translation 0, sideways for "fromLeft"/"fromRight" and vertically otherwise
 * ("fromBottom", "fromTop").
 */
public class PopAnimator extends AnimFactory {
    private static final long DURATION_MS = 300;

    public Animator create(View view, String direction) {
        return createAnimator(view, direction);
    }

    @Override
    public Animator a(View view, String direction) {
        ObjectAnimator animator;
        if ("fromLeft".equals(direction) || "fromRight".equals(direction)) {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getTranslationX(), 0f);
        } else {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), 0f);
        }
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }
}
