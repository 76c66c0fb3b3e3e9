/*
 * Provides the splash that Weex2Container sets on its component unless heightRatio is "1.0": a
 * white FrameLayout that fills its parent. transitionToFlutter posts the given callback to the
 * handler from Handler_.getHandler(), 400 ms later and wrapped in DelayedRunnable. Each method
 * first asks InstrumentAPI.support about its id and hands off to surgeon$dispatch when supported.
 */
package com.alibaba.wireless.popwindow.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.weex_framework.ui.ISplashView;

public final class WeexSplashView implements ISplashView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final View createSplashView(Context context, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[] { this, context, bundle });
        }
        // MATCH_PARENT in both directions makes the splash cover the whole parent it is placed in.
        FrameLayout splashView = new FrameLayout(context);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setBackgroundColor(Color.WHITE);
        return splashView;
    }

    @Override
    public final void transitionToFlutter(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] { this, runnable });
            return;
        }
        // Wrapping the callback in DelayedRunnable means its own surgeon check runs when the
        // delayed post fires, before the callback.
        Handler_.getHandler().postDelayed(new DelayedRunnable(runnable), 400L);
    }
}
