/*
 * Fades the view from opaque to fully transparent with one alpha animator, leaving translation and
 * scale as they are.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class FadeOutAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(ObjectAnimator.ofFloat(target,"alpha",1f,0f));
    }
}
