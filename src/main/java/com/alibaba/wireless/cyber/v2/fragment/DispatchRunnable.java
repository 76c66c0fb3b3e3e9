package com.alibaba.wireless.cyber.v2.fragment;

import android.content.Context;

import com.alibaba.wireless.home.dinamic.banner.DXAMHomePromotionCarouselWidgetNode$4;

/** 按 kind 把 target 与 argument 交给对应的调用 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * The kind picks both the call and the casts applied to target and argument; the constructor
     * does not check that they agree.
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The other kinds named members that stand nowhere (their callers run them directly), and
        // were dropped. Each cast must match the kind or run() throws ClassCastException.
        switch (this.kind) {
            case 1:
                DXAMHomePromotionCarouselWidgetNode$4.runScrollStep((DXAMHomePromotionCarouselWidgetNode$4) this.target, (Context) this.argument);
                return;
        }
    }
}
