/*
 * Ease entrance that rolls a view in from the left, spinning and fading in at the same time.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RollInAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        // The start offset is the content width, so a 300px view with 20px padding on each side
        // starts 260px to the left; rotation unwinds from -120 degrees to 0.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationX", -(target.getWidth() - target.getPaddingLeft() - target.getPaddingRight()), 0),
                ObjectAnimator.ofFloat(target, "rotation", -120, 0));
    }
}
