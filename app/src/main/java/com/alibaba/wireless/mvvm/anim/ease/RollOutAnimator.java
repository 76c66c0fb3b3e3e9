/*
 * Ease exit that rolls a view off to the right while it spins and fades away.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RollOutAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        // Unlike the roll-in, the offset here is the full width including padding, so a 300px view
        // ends 300px right, turned 120 degrees and fully transparent.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationX", 0, target.getWidth()),
                ObjectAnimator.ofFloat(target, "rotation", 0, 120));
    }
}
