package com.alibaba.wireless.home.v10.shadingwords;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Async view factory of a HomeShadingWordsMarqueeTimerContainer; target must be that container,
 * otherwise the cast throws ClassCastException.
 */
public final class ContainerAsyncViewFactory implements AsyncViewSwitcher.AsyncViewFactory {
    public final Object target;

    public ContainerAsyncViewFactory(Object target) {
        this.target = target;
    }

    @Override
    public final void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener finishedListener) {
        HomeShadingWordsMarqueeTimerContainer.inflateAsync((HomeShadingWordsMarqueeTimerContainer) target, finishedListener);
    }
}
