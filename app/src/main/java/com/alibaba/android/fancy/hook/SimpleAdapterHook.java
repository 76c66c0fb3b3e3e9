/*
 * An AdapterHook whose four callbacks all have empty bodies. A subclass overrides only the
 * callbacks it needs and inherits no-ops for the rest. For example, a hook that only measures
 * binding would override just onBindViewHolderStart and onBindViewHolderEnd. Registering this
 * class unchanged has no effect.
 */
package com.alibaba.android.fancy.hook;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/**
 * {@link AdapterHook} 默认空实现，用于选择性继承
 */
public class SimpleAdapterHook implements AdapterHook {
    @Override
    public void onCreateViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, int viewType) {

    }

    @Override
    public void onCreateViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?,?> adapterDelegate, int viewType, Component<?> holder) {

    }

    @Override
    public void onBindViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?,?> adapterDelegate,@NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads) {

    }

    @Override
    public void onBindViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?,?> adapterDelegate,@NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads) {

    }
}
