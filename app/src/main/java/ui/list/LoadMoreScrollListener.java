/*
 * Watches a RecyclerView's scrolling to publish scroll data and request the next page. onScrolled
 * records the direction and posts scrollEvent with the dy offset and an item total;
 * onScrollStateChanged finds the last visible position, posts scrollNumEvent with it and a display
 * flag, and calls the load-more listener once the list settles near its end. Both BindingHolder
 * objects are reused, so every post carries the same mutated params map. A request sets loading,
 * and no further request is made until setLoadFinished(true) clears it.
 */
package ui.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNLayoutManagerType;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import app.data2.BindingHolder;

import java.util.HashMap;

/**
 * 无限加载功能，滑动到底部自动加载
 */

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Number of trailing items that count as near the end; with 20 items, a last visible position
     * of 18 or more qualifies.
     */
    public final int prefetchDistance = 2;
    /**
     * Starts false, so no load is requested until setCanLoadMore(true) is called.
     */
    public boolean canLoadMore;
    /**
     * Volatile so a setLoadFinished call from another thread is seen by the next scroll check;
     * raised before each request and cleared only through setLoadFinished.
     */
    public volatile boolean loading;
    public boolean scrollingDown;
    public final BindingHolder scrollEvent = new BindingHolder("scroll");
    public final BindingHolder scrollNumEvent = new BindingHolder("scrollNum");
    public IWNOnLoadMore loadMoreListener;

    public final void setLoadMoreListener(IWNOnLoadMore listener) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        this.loadMoreListener = listener;
    }

    public final void setCanLoadMore(boolean canLoadMore) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(canLoadMore)});
            return;
        }
        this.canLoadMore = canLoadMore;
    }

    public final void setLoadFinished(boolean loadFinished) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(loadFinished)});
            return;
        }
        // Passing true clears the loading guard so the next qualifying idle scroll can request
        // again; false marks a load as in progress.
        this.loading = !loadFinished;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Each method first checks InstrumentAPI for its key; when supported, the hook handles the
        // whole call and the local body is skipped.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        WNLayoutManagerType layoutManagerType = null;
        // Grid is tested before Linear because GridLayoutManager extends LinearLayoutManager; any
        // other manager type leaves the type null and ends the method.
        if (layoutManager instanceof GridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.GridLayout;
        } else if (layoutManager instanceof LinearLayoutManager) {
            layoutManagerType = WNLayoutManagerType.LinearLayout;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.StaggeredGridLayout;
        }
        if (layoutManagerType == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisiblePosition = findLastVisibleItemPosition(layoutManager, layoutManagerType);
        // When the hook supports key 4 it takes over only the scrollNum post; the load-more check
        // below still runs.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(lastVisiblePosition)});
        } else {
            BindingHolder bindingHolder = this.scrollNumEvent;
            if (bindingHolder.getParams() == null) {
                bindingHolder.setParams(new HashMap<>());
            }
            bindingHolder.getParams().put("scrollFirst", Integer.valueOf(lastVisiblePosition));
            // Between these two cases, such as position 12 while scrolling up, displayState keeps
            // its previous value because the params map is reused.
            if (lastVisiblePosition >= 10 && this.scrollingDown) {
                bindingHolder.getParams().put("displayState", true);
            } else if (lastVisiblePosition < 10 && !this.scrollingDown) {
                bindingHolder.getParams().put("displayState", false);
            }
            EventBus.getDefault().post(bindingHolder);
        }
        // A request needs the list idle (state 0), within prefetchDistance of the end, allowed,
        // not already loading and a listener set; loading is raised before the call so a repeated
        // idle event cannot request twice.
        if (lastVisiblePosition >= itemCount - this.prefetchDistance && this.canLoadMore && !this.loading && newState == 0 && this.loadMoreListener != null) {
            this.loading = true;
            this.loadMoreListener.onLoadMore(recyclerView);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // A zero dy, as in a horizontal-only scroll, counts as not scrolling down.
        this.scrollingDown = dy > 0;
        BindingHolder bindingHolder = this.scrollEvent;
        if (bindingHolder.getParams() == null) {
            bindingHolder.setParams(new HashMap<>());
        }
        // total is Integer.MAX_VALUE unless the view is a TRecyclerView, which reports its own
        // item count.
        int total = Integer.MAX_VALUE;
        if (recyclerView instanceof TRecyclerView) {
            total = ((TRecyclerView) recyclerView).getItemCount();
        }
        bindingHolder.getParams().put("offset", Integer.valueOf(dy));
        bindingHolder.getParams().put("total", Integer.valueOf(total));
        EventBus.getDefault().post(bindingHolder);
    }

    private final int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager, WNLayoutManagerType type) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, layoutManager, type})).intValue();
        }
        int index = 0;
        if (type == WNLayoutManagerType.LinearLayout) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (type == WNLayoutManagerType.StaggeredGridLayout) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredManager.getSpanCount()];
            staggeredManager.findLastVisibleItemPositions(lastPositions);
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, lastPositions})).intValue();
            }
            // The result is the largest of the per-span last positions; spans reporting 14 and 16
            // give 16.
            int maxPosition = lastPositions[0];
            while (index < lastPositions.length) {
                if (lastPositions[index] > maxPosition) {
                    maxPosition = lastPositions[index];
                }
                index++;
            }
            return maxPosition;
        } else if (type == WNLayoutManagerType.GridLayout) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return 0;
        }
    }
}
