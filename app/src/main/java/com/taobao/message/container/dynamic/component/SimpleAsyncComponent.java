/*
 * Resolves a component's view, presenter and model implementations asynchronously by key through
 * BaseAsyncFactory.
 */
package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.BaseAsyncComponent;
import com.taobao.message.container.dynamic.BaseAsyncFactory;

import io.reactivex.Observable;

/**
 * Concrete subclasses must still supply any other abstract members of BaseAsyncComponent.
 */
public abstract class SimpleAsyncComponent extends BaseAsyncComponent {

    @Override
    public Observable getViewImplAsync(String key) {
        // All three layers load through BaseAsyncFactory with the fixed "servicehub" strategy,
        // using the runtime context's Context.
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }

    @Override
    public Observable getPresenterImplAsync(String key) {
        // Only the key tells the three lookups apart, and the implementation arrives through the
        // returned Observable rather than as a direct value.
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }

    @Override
    public Observable getModelImplAsync(String key) {
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), key, "servicehub");
    }
}
