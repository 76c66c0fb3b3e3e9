/*
 * Fires a load-more callback when binding gets near the end of the adapter, and blocks repeat
 * calls until the data changes. onBindViewHolderEnd checks the bound position against the item
 * count and sets loading before calling the listener. The DataObserver2, registered on the adapter
 * the first time onCreateViewHolderStart runs, clears loading on any data notification. A load
 * that ends without notifying the adapter leaves loading set, so no further call happens until
 * resetLoading is invoked.
 */
package com.alibaba.android.fancy.hook;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import hook.BaseHook;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadMoreHook extends BaseHook {
    public final OnLoadMoreListener listener;
    /** 初始item数低于此数时不响应加载更多事件 */
    public int minItemCount = 1;
    /** 预加载个数，接近最底部preloadOffset个item时触发我们的加载更多事件 */
    public int preloadOffset = 0;

    public boolean observerRegistered = false;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public LoadMoreHook(int minItemCount, int preload, OnLoadMoreListener listener) {
        this.preloadOffset = preload;
        this.listener = listener;
        this.minItemCount = minItemCount;
    }

    public boolean enabled = true;
    @Override
    public final void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> holder, Object model, int position, List<Object> payloads) {
        int itemCount = adapter.getItemCount();
        // Triggers only once position + preloadOffset reaches the last index: with 20 items and
        // preloadOffset 3, positions 16 to 19 qualify. Lists with fewer than minItemCount items
        // never trigger.
        if (!enabled || itemCount < minItemCount || position + preloadOffset < itemCount - 1) {
            return;
        }
        if (!loading.get() && listener != null) {
            //触发加载更多事件
            loading.set(true);
            listener.onLoadMore();
        }
    }

    public final DataObserver2 dataObserver = new DataObserver2();

    @Override
    public final void onCreateViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType) {
        // Registration happens only once per hook, on the first holder creation it sees.
        if (!observerRegistered) {
            observerRegistered = true;
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * 通过监听数据的变化重置状态
     */
    public final void resetLoading() {
        loading.set(false);
    }

    /**
     * Every kind of notification resets loading, including moves and payload changes.
     */
    final class DataObserver2 extends RecyclerView.AdapterDataObserver {
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            resetLoading();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            resetLoading();
        }

        @Override
        public final void onChanged() {
            resetLoading();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            resetLoading();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            resetLoading();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            resetLoading();
        }
    }

    /** 当RecyclerView滚动到离底部预加载线个item时的回调 */
    public interface OnLoadMoreListener {
        /**
         * Called at most once per loading cycle; loading stays set until the adapter reports a
         * data change or resetLoading runs.
         */
        void onLoadMore();
    }
}
