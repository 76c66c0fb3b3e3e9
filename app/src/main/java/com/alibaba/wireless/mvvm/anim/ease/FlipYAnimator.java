/*
 * Ease entrance that swings a view about its vertical Y axis into place while it fades up to full
 * opacity.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FlipYAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        // Four keyframes run together: rotation goes 90, -15, 15, then 0 for a wobble before
        // settling, and alpha rises 0.25, 0.5, 0.75, then 1.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90f, -15f, 15f, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1f)
        );
    }
}
