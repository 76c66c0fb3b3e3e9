package com.alibaba.wireless.home.v10.shadingwords;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.taobao.message.container.common.component.BaseAsyncComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;

import io.reactivex.functions.Function3;

/**
 * Adapter object whose behaviour depends on which interface is called; target must be a
 * HomeShadingWordsMarqueeTimerContainer for asyncMakeView and a BaseAsyncComponent for apply,
 * otherwise the cast throws ClassCastException.
 */
public final class ContainerAsyncViewFactory implements Function3, AsyncViewSwitcher.AsyncViewFactory {
    public final Object target;

    public ContainerAsyncViewFactory(Object target) {
        this.target = target;
    }

    @Override
    public final void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener finishedListener) {
        HomeShadingWordsMarqueeTimerContainer.inflateAsync((HomeShadingWordsMarqueeTimerContainer) target, finishedListener);
    }

    @Override
    public final Object apply(Object arg0, Object arg1, Object arg2) {
        return BaseAsyncComponent.assignImpls((BaseAsyncComponent) target, (BaseReactView) arg0, (BaseReactPresenter) arg1, arg2);
    }
}
