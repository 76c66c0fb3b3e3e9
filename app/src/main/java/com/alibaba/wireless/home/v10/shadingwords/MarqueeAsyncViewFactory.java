package com.alibaba.wireless.home.v10.shadingwords;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Async view factory of a HomeShadingWordsMarqueeTimerContainer2B; target must be that container,
 * or the cast fails.
 */
public final class MarqueeAsyncViewFactory implements AsyncViewSwitcher.AsyncViewFactory {
    public final Object target;

    public MarqueeAsyncViewFactory(Object target) {
        this.target = target;
    }

    @Override
    public final void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener finishedListener) {
        // Delegates to the container, which inflates through its adapter and reports to
        // finishedListener.
        HomeShadingWordsMarqueeTimerContainer2B.asyncCreateView((HomeShadingWordsMarqueeTimerContainer2B) target, finishedListener);
    }
}
