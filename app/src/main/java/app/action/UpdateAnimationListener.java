/*
 * Turns the update pop-up's header animation into a loop. UpdatePopContainer.onCreate attaches
 * this listener to its logo view. Start, repeat and cancel do nothing here, and the first end
 * switches the logo to an endless loop over the second half of its progress. Each callback hands
 * the call to the ISurgeon hook when the hook supports that callback's id, and onAnimationEnd then
 * skips its own logic.
 */
package app.action;

import android.animation.Animator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class UpdateAnimationListener implements Animator.AnimatorListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Back-reference used only to reach the container's logoView, the view this listener is
     * attached to.
     */
    public final UpdatePopContainer container;

    @Override
    public final void onAnimationCancel(Animator animator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, animator});
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, animator});
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, animator});
        }
    }

    public UpdateAnimationListener(UpdatePopContainer updatePopContainer) {
        this.container = updatePopContainer;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, animator});
            return;
        }
        // After the first run, keep looping the second half of the animation
        if (this.container.logoView != null) {
            // Detaching all listeners, this one included, keeps this block from running again when
            // the looped animation later ends or is replayed.
            this.container.logoView.removeAllAnimatorListeners();
            this.container.logoView.setMinAndMaxProgress(0.5f, 1.0f);
            // -1 requests endless repetition, so from here the 0.5 to 1.0 range keeps replaying
            // after the single full first play that onCreate's repeat count of 0 allowed.
            this.container.logoView.setRepeatCount(-1);
            this.container.logoView.playAnimation();
        }
    }
}
