package com.alibaba.wireless.home.v10.shadingwords;

import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

/**
 * Bridges a target object to two callbacks; target must be a
 * HomeShadingWordsMarqueeTimerContainer2B for asyncMakeView and a BackgroundComponent for
 * onInflateFinished, or the cast fails.
 */
public final class MarqueeAsyncViewFactory implements AsyncViewSwitcher.AsyncViewFactory,
        MsgAsyncLayoutInflater.OnInflateFinishedListener {
    public final Object target;

    public MarqueeAsyncViewFactory(Object target) {
        this.target = target;
    }

    @Override
    public final void onInflateFinished(View arg0, int arg1, ViewGroup arg2) {
        BackgroundComponent.onViewPreRendered((BackgroundComponent) target, arg0, arg1, arg2);
    }

    @Override
    public final void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener finishedListener) {
        // Delegates to the container, which inflates through its adapter and reports to
        // finishedListener.
        HomeShadingWordsMarqueeTimerContainer2B.asyncCreateView((HomeShadingWordsMarqueeTimerContainer2B) target, finishedListener);
    }
}
