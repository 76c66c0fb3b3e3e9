/*
 * Fades the view in while moving it down from a quarter of its height above its place. Integer
 * division truncates, e.g. a height of 101 starts the view at -25.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class FadeInDownAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight()/4, 0f)
        );
    }
}
