package animation3;

import android.view.animation.Animation;

/**
 * Empty base listener so subclasses override only what they need. onAnimationRepeat is final, so
 * repeat events cannot be handled through this class.
 */
public class TracedAnimationListener implements Animation.AnimationListener {
    /**
     * The method is called when the animation of the View begins.
     * 当View的动画开始时则调用方法。
     *
     * @param animation The animation which reaches its start.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Notifies the repetition of the called animation.
     * 通知所调用动画的重复。
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Notifies the end of the called animation.
     * 通知所调用动画的结束。
     *
     * @param animation The animation which has end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
