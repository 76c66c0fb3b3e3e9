/*
 * Listener base with two extra hooks beyond the platform's AnimatorListenerAdapter. Both default
 * bodies only forward to surgeon$dispatch when InstrumentAPI.support allows it, and otherwise do
 * nothing.
 */
package com.alibaba.wireless.mvvm.anim.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class AnimationAdapter extends AnimatorListenerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public void onAnimationUpdate(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(value)});
        }
    }

    /**
     * An overload taking an extra Object, distinct from the platform's onAnimationEnd(Animator),
     * so the animator does not call it by itself.
     */
    public void onAnimationEnd(Animator animator, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animator, obj});
        }
    }
}
