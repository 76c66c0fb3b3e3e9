/*
 * Ease entrance that flips a view about its horizontal X axis into place while it becomes opaque.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FlipInXAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {

        // Rotation overshoots from 90 to -15, then 15, then settles at 0 degrees. Alpha climbs in
        // four even steps from 0.25 to 1, so the view never starts fully invisible.
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 90f, -15f, 15f, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1f)
        );

    }
}
