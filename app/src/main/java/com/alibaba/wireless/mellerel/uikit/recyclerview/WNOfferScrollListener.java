/*
 * Watches a RecyclerView's scrolling, posts scroll events to the default EventBus, and triggers a
 * load-more callback near the end of the list. Each onScrolled call posts the reused "scroll"
 * event with the vertical delta and the item total, and records the scroll direction. Each
 * scroll-state change finds the last visible position for a grid, linear or staggered layout
 * manager and posts a "scrollNum" event with that position. When loading more is enabled, no load
 * is pending, scrolling is idle and the list is within two items of the end, it marks loading and
 * calls the callback. setLoadDataFinish(true) clears the loading flag so the next load can fire.
 */
package com.alibaba.wireless.mellerel.uikit.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.mellerel.model.event.WNEventData;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WNOfferScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Threshold counted in items from the end: with 20 items, the load fires once the last visible
     * position reaches 18 or more.
     */
    private int ITEM_OFFSET = 2; //当item的偏移量为2的时候就开始加载数据
    private boolean mIsScrollDown; //是否是向下滑动
    private boolean mIsLoadMore; //是否可以加载更多
    /**
     * Set just before onLoadMore is called and cleared only through setLoadDataFinish; while it is
     * true, no further load starts.
     */
    private volatile boolean mIsLoading; //是否在正在加载，如果在正在加载就不再加载
    private IWNOnLoadMore mOnLoadMore; //实现加载回调

    /**
     * Both event objects are created once and posted again on every call, so their parameter maps
     * are overwritten in place rather than rebuilt.
     */
    private WNEventData mWNEventData = new WNEventData("scroll");
    private WNEventData mWNEventDataNum = new WNEventData("scrollNum");

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The direction stored here is read later by dealWithScrollIndicateWithLastPosition during
        // the next scroll-state change.
        mIsScrollDown = dy > 0;

        if (mWNEventData.getParams() == null) {
            mWNEventData.setParams(new HashMap<>());
        }

        // A plain RecyclerView reports Integer.MAX_VALUE as the total; only a TRecyclerView
        // supplies its own item count.
        int total = Integer.MAX_VALUE;
        if (recyclerView instanceof TRecyclerView){
            total = ((TRecyclerView)recyclerView).getItemCount();
        }

        mWNEventData.getParams().put("offset", dy);
        mWNEventData.getParams().put("total", total);

        EventBus.getDefault().post(mWNEventData);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        WNLayoutManagerType layoutManagerType = null;
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise match the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.GridLayout;
        } else if (layoutManager instanceof LinearLayoutManager) {
            layoutManagerType = WNLayoutManagerType.LinearLayout;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.StaggeredGridLayout;
        }

        // Any other layout manager gets no "scrollNum" event and triggers no load.
        if (layoutManagerType == null) {
            return;
        }

        //获取总数
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = getLastVisibleItemWithType(layoutManager, layoutManagerType);
        //处理滑动时指示回到顶部显示或隐藏问题
        dealWithScrollIndicateWithLastPosition(lastVisibleItem);

        //当已经显示的最后一条数据到达末尾偏移范围时
        if (lastVisibleItem >= totalItemCount - ITEM_OFFSET && mIsLoadMore) {
            //如果是正在加载或者滚动未停止就返回
            if (mIsLoading || newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            if (mOnLoadMore != null) {
                // The flag is set before the callback so that a state change arriving during the
                // load does not start a second one.
                mIsLoading = true;
                mOnLoadMore.onLoadMore(recyclerView);
            }
        }
    }

    /**
     * Returns the largest entry; with spans whose last visible positions are {14, 17}, the last
     * visible item is 17.
     */
    private int findMax(int[] lastPositions) {
        //获取最大的位置
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Posts the reused "scrollNum" event carrying the last visible position under "scrollFirst";
     * displayState is written only in the two branches below, and otherwise keeps its previous
     * value in the map.
     */
    private void dealWithScrollIndicateWithLastPosition(int lastVisibleItem) {

        if (mWNEventDataNum.getParams() == null) {
            mWNEventDataNum.setParams(new HashMap<>());
        }

        mWNEventDataNum.getParams().put("scrollFirst", lastVisibleItem);
        if (lastVisibleItem >= 10 && !mIsScrollDown == false) {
            mWNEventDataNum.getParams().put("displayState", true);
        } else if (lastVisibleItem < 10 && !mIsScrollDown) {
            mWNEventDataNum.getParams().put("displayState", false);
        }

        EventBus.getDefault().post(mWNEventDataNum);
    }

    /**
     * Returns 0 when no case applies, though the caller only passes one of the three handled
     * types.
     */
    private int getLastVisibleItemWithType(RecyclerView.LayoutManager layoutManager, WNLayoutManagerType layoutManagerType) {
        int result = 0;
        switch (layoutManagerType) {
            case GridLayout:
                result = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                //获取最大的位置
                result = findMax(lastPositions);
                break;
            case LinearLayout:
                result = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
        }
        return result;
    }


    /**
     * 设置是否可以加载更多
     *
     * @param loadMore 如果为true的话就说明可以加载更多，然后可以调用setLoadDataFinish通知完成
     */
    public void setLoadMore(boolean loadMore) {
        this.mIsLoadMore = loadMore;
    }

    /**
     * 设置外部class来实现加载更多
     */
    public void setOnLoadMore(IWNOnLoadMore onLoadMore) {
        mOnLoadMore = onLoadMore;
    }

    /**
     * 如果加载完成，此时可以继续加载更多
     */
    public void setLoadDataFinish(boolean loadDataFinish) {
        // Passing true clears the loading flag; passing false marks a load as still pending and
        // blocks new ones.
        mIsLoading = !loadDataFinish;
    }
}
