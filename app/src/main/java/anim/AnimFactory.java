package anim;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the animator that shows or hides a floating view (a page, a panel, a float window) in a
 * direction or mode ("fromBottom", a float mode...). Subclasses build it in createAnimator, or in
 * a, the short name some of them use for the same step.
 */
public abstract class AnimFactory {

    public Animator createAnimator(View view, String direction) {
        return a(view, direction);
    }

    /** The same step as createAnimator; a subclass overrides one of the two. */
    public Animator a(View view, String direction) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no animator");
    }
}
