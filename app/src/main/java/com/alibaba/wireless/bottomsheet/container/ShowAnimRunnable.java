/*
 * Builds on its first run the show AnimatorSet stored on the owning NativeSheetContent and starts
 * it; later runs restart the same set. The container's y moves from one measured height below its
 * top, to 15 px above the top at 85 percent, then settles at the top. If a background view is
 * present, it scales alongside from its recorded start scales through midScale to endScale. A
 * ShowAnimListener is attached to handle visibility and state reports.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import anim.SheetInterpolator;

/**
 * 显示动画
 */
class ShowAnimRunnable implements Runnable {

    final NativeSheetContent owner;

    public ShowAnimRunnable(NativeSheetContent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A running dismiss is cancelled first so the two sets do not animate the same properties
        // together.
        if (owner.dismissAnimator != null && owner.dismissAnimator.isRunning()) {
            owner.dismissAnimator.cancel();
        }
        if (owner.showAnimator == null) {
            owner.showAnimator = new AnimatorSet();
            // endScale is the gap between the full and peak heights divided by the container
            // height, and midScale uses a gap 15 px smaller; e.g. full 1600, peak 600 and height
            // 1000 give 1.0 and 0.985. Both are stored on the owner so the dismiss animation can
            // start from endScale.
            owner.endScale = (owner.fullPeakHeight - owner.peakHeight - 0) / owner.contentContainer.getMeasuredHeight();
            owner.midScale = (owner.fullPeakHeight - owner.peakHeight - 0 - 15) / owner.contentContainer.getMeasuredHeight();
            int targetTop = owner.contentContainer.getTop();
            PropertyValuesHolder keyFrameY = PropertyValuesHolder.ofKeyframe("y",
                    Keyframe.ofFloat(0f, owner.contentContainer.getMeasuredHeight() + targetTop),
                    Keyframe.ofFloat(0.85f, owner.contentContainer.getTop() - 15),
                    Keyframe.ofFloat(1f, owner.contentContainer.getTop()));
            Animator anim = ObjectAnimator.ofPropertyValuesHolder(owner.contentContainer, keyFrameY);
            anim.setInterpolator(new SheetInterpolator());

            if (owner.bgView != null) {
                PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0f, owner.startScaleX),
                        Keyframe.ofFloat(0.85f, owner.midScale),
                        Keyframe.ofFloat(1f, owner.endScale));
                ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(owner.bgView, holderX);
                animatorX.setInterpolator(new SheetInterpolator());

                PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0f, owner.startScaleY),
                        Keyframe.ofFloat(0.85f, owner.midScale),
                        Keyframe.ofFloat(1f, owner.endScale));
                ObjectAnimator animatorY = ObjectAnimator.ofPropertyValuesHolder(owner.bgView, holderY);
                animatorY.setInterpolator(new SheetInterpolator());
                owner.showAnimator.playTogether(anim, animatorX, animatorY);
            }else {
                owner.showAnimator.playTogether(anim);
            }


            // Duration scales with container height relative to the screen: a 1200 px container on
            // a 2400 px screen gives 500 ms.
            owner.showAnimator.setDuration((long) (owner.contentContainer.getMeasuredHeight() * 1000L / owner.screenHeight));
            owner.showAnimator.addListener(new ShowAnimListener(this));
            owner.showAnimator.start();
        } else {
            // Restarts the set built earlier, with the positions and scales captured then.
            owner.showAnimator.start();
        }

    }
}
