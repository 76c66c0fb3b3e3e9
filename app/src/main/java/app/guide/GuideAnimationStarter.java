/*
 * Runnable that reveals a guide animation view and starts it looping; BottomSheetBehavior's guide
 * posts it with a delay from show. As in the guide class, the ISurgeon hook can take over run.
 */
package app.guide;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.core.SafeLottieAnimationView;

public final class GuideAnimationStarter implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final SafeLottieAnimationView animation;

    public GuideAnimationStarter(SafeLottieAnimationView animationView) {
        this.animation = animationView;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        SafeLottieAnimationView animationView = this.animation;
        if (animationView == null)
            return;
        animationView.setVisibility(View.VISIBLE);
        // A repeat count of -1 is Lottie's INFINITE, so the animation loops with no end.
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
    }
}
