/*
 * Ease animation that briefly enlarges a view and then returns it to normal size.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PulseAnimator extends BaseEaseAnimate {

    @Override
    public void prepare(View target) {
        // Both axes scale from 1 to 1.1 and back to 1, so the view ends at its original size
        // around its existing pivot.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)
        );

    }
}
