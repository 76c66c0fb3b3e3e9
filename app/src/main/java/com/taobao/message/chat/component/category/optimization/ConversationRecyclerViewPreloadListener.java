/*
 * Turns RecyclerView scroll callbacks into position-based calls on an OnScrollListener. The first
 * `onScrolled` after data rows appear schedules `onFirstLoaded` 2000 ms later; later `onScrolled`
 * calls are forwarded directly. Each scroll-state change cancels a pending first load, reads
 * positions from the LinearLayoutManager, and skips the call when positions and count are
 * unchanged. It records the new values only when the listener reports the call as handled.
 */
package com.taobao.message.chat.component.category.optimization;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ConversationRecyclerViewPreloadListener extends RecyclerView.OnScrollListener {

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public interface OnScrollListener {
        boolean onScrollStateChanged(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int newState);
        void onScrolled(RecyclerView view, int dx, int dy);
        void onFirstLoaded(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean canPreload);
    }

    private final TRecyclerView tRecyclerView;
    /**
     * Fetched lazily on first use; the cast requires the recycler's layout manager to be a
     * LinearLayoutManager.
     */
    private LinearLayoutManager layoutManager;

    /**
     * A visible count is never negative, so the -1 in `lastVisibleCount` keeps the first state
     * change from being treated as a duplicate.
     */
    private int lastFirstVisible = -1;
    private int lastVisibleCount = -1;
    private int lastItemCount = -1;

    private final OnScrollListener recyclerScrollListener;

    private boolean firstLoaded = false;

    private long firstLoadDelay = 2000;
    private boolean firstLoadFinished = false;
    private Runnable firstLoadRunnable;

    public ConversationRecyclerViewPreloadListener(TRecyclerView tRecyclerView, OnScrollListener listener) {
        this.recyclerScrollListener = listener;
        this.tRecyclerView = tRecyclerView;
    }

    private LinearLayoutManager getLinearLayoutManager() {
        if (layoutManager != null) {
            return layoutManager;
        }
        layoutManager = (LinearLayoutManager) tRecyclerView.getLayoutManager();
        return layoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        if (!firstLoaded) {
            final int totalItemCount = recyclerView.getAdapter().getItemCount();
            // 第一次加载。Conversation List 都至少有一个Headerviews.
            if (totalItemCount > tRecyclerView.getHeaderViewsCount()) {
                LinearLayoutManager linearLayoutManager = getLinearLayoutManager();
                final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // This is last minus first, one less than the number of rows shown: first 2 and
                // last 9 give 7.
                final int visibleItemCount = Math.abs(firstVisibleItem - linearLayoutManager.findLastVisibleItemPosition());
                // 第一次加载到数据
                firstLoaded = true;
                firstLoadRunnable = () -> {
                    // 第一次加载完成
                    recyclerScrollListener.onFirstLoaded(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount, true);
                    // Stores the reported positions so an identical state change right after is
                    // skipped.
                    lastFirstVisible = firstVisibleItem;
                    lastVisibleCount = visibleItemCount;
                    lastItemCount = totalItemCount;
                    // 第一次加载完成标记
                    firstLoadFinished = true;
                };
                recyclerView.postDelayed(firstLoadRunnable, firstLoadDelay); // 延迟加载，提前加载头像等
            }
        } else { // 第二次开始
            recyclerScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A state change before the delay ends cancels `onFirstLoaded`; `firstLoaded` stays true,
        // so later scrolls are still forwarded.
        if (!firstLoadFinished && firstLoadRunnable != null) {
            recyclerView.getHandler().removeCallbacks(firstLoadRunnable);
        }

        LinearLayoutManager linearLayoutManager = getLinearLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = Math.abs(firstVisibleItem - linearLayoutManager.findLastVisibleItemPosition());
        int itemCount = recyclerView.getAdapter().getItemCount();

        // 触发检测，这样能避免无用回调， 数据无变化
        if (firstVisibleItem == lastFirstVisible
                && visibleItemCount == lastVisibleCount
                && itemCount == lastItemCount) {
            return;
        }

        // Positions are stored only when handled; the preloader returns false while settling, so
        // the same positions are passed again later.
        if (recyclerScrollListener.onScrollStateChanged(recyclerView, firstVisibleItem, visibleItemCount, itemCount, newState)) {
            // onScrollStateChanged Handled.
            lastFirstVisible = firstVisibleItem;
            lastVisibleCount = visibleItemCount;
            lastItemCount = itemCount;
        }
    }
}
