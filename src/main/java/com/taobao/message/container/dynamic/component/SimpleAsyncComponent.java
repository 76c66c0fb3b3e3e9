package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.BaseAsyncComponent;
import com.taobao.message.container.dynamic.BaseAsyncFactory;

import io.reactivex.Observable;

public abstract class SimpleAsyncComponent extends BaseAsyncComponent {

    @Override
    protected Observable getViewImplAsync(String key) {
        // All three layers load through BaseAsyncFactory with the fixed "servicehub" strategy,
        // using the runtime context's Context.
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }

    @Override
    protected Observable getPresenterImplAsync(String key) {
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }

    @Override
    protected Observable getModelImplAsync(String key) {
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }
}
