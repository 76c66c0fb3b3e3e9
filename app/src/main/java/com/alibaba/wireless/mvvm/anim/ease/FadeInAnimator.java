/*
 * Fades the view from fully transparent to opaque with a single alpha animator passed to the base
 * class proxy.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class FadeInAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }
}
