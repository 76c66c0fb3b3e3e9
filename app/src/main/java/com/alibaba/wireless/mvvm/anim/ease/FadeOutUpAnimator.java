/*
 * Ease animation that fades a view out and lifts it, with both animators playing together.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FadeOutUpAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        // The lift uses integer division, so a view 150px tall rises 150/4 = 37px; a view not yet
        // measured has zero height and only fades.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight() / 4));
    }
}
