/*
 * Fades the view out while sliding it left from its place by a quarter of its width. For example,
 * a width of 300 ends the view at -75px.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class FadeOutLeftAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f,0f),
                ObjectAnimator.ofFloat(target, "translationX", 0f,-target.getWidth()/4)
        );
    }
}
