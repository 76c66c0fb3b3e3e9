/*
 * Zoom-out-and-rise exit effect: prepare fills the base class's shared AnimatorSet with four
 * property animators for the given view. The base class applies delay, duration and interpolator
 * later, when started.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class ZoomOutUpAnimator extends BaseEaseAnimate {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected void prepare(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
        } else {
            // Each animator has three evenly spaced keyframes. Alpha stays 1 until halfway and
            // then reaches 0, scale shrinks from 1 to 0.475 to 0.1, and translationY drops 60 px
            // before rising to minus the view's bottom, so a view with bottom 500 ends at -500.
            // Bottom is read here, so a view not yet laid out, with bottom 0, ends at 0.
            getEaseAnimateProxy().playTogether(ObjectAnimator.ofFloat((Object) view, "alpha", 1.0f, 1.0f, 0.0f), ObjectAnimator.ofFloat((Object) view, "scaleX", 1.0f, 0.475f, 0.1f), ObjectAnimator.ofFloat((Object) view, "scaleY", 1.0f, 0.475f, 0.1f), ObjectAnimator.ofFloat((Object) view, "translationY", 0.0f, 60.0f, (float) (-view.getBottom())));
        }
    }
}
