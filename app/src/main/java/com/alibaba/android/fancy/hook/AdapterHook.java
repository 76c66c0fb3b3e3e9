package com.alibaba.android.fancy.hook;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/**
 * Callbacks that a {@link FancyAdapter} runs around each create and bind of a view holder, in the
 * order the hooks were registered.
 */
public interface AdapterHook {

    void onCreateViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, int viewType);

    void onCreateViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, int viewType, Component<?> holder);

    void onBindViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, @NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads);

    void onBindViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, @NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads);
}
