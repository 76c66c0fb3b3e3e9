/*
 * Animation listener that hands a view and its chat data to a caller-supplied callback when a
 * fade-in animation ends. Start and repeat events do nothing beyond the hot-fix dispatch, so the
 * callback fires only from onAnimationEnd, once per completed run.
 */
package com.alibaba.wireless.melvitro.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class FadeInListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;
    public final View view;
    public final DXChatData data;
    /**
     * Kotlin two-argument function that receives the same view and data given to the constructor;
     * its Unit result is discarded.
     */
    public final Function2<View, DXChatData, Unit> callback;

    public FadeInListener(View view, DXChatData data, Function2<View, DXChatData, Unit> callback) {
        this.callback = callback;
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onAnimationStart(@Nullable Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(@Nullable Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        // When a patch takes over key "2", the end event is handled there and the callback is not
        // invoked.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        callback.invoke(view, data);
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
