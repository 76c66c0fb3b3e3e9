package animation3;

import android.animation.Animator;

/**
 * Empty base listener for Animator events. Start, end and cancel may be overridden, but repeat is
 * final and always does nothing.
 */
public class TracedAnimatorListener implements Animator.AnimatorListener {

    /**
     * <p>Notifies the start of the animation.</p>
     *
     * @param animation The animation which reached its start.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * <p>Notifies the end of the animation.</p>
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    /**
     * <p>Notifies the cancellation of the animation.</p>
     *
     * @param animation The animation which was canceled.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * <p>Notifies the repetition of the animation.</p>
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
