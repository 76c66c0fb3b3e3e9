/*
 * Helps a sticky tab header follow a scrolling RecyclerView. getStickPosition finds the adapter
 * position of the first tab component, and getTabComponent returns the last RecTabComponentV2 in
 * the data. computeStick takes that position and the current visible range and returns either the
 * tab view's pixel top or one of three large negative sentinel codes. When the adapter is a
 * TRecyclerView.HeaderViewAdapter, it is unwrapped to reach the data list, and the header count is
 * added so a data index becomes an adapter position.
 */
package com.alibaba.wireless.home.anim;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.guess.tab.RecTabComponentV2;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * 头部Tab Sticky中间值
 */
public class HeaderStickAnimation {
    public final static int STICK_IGNORE = -1000000; // 忽略不需要Sticky的Tab
    public final static int STICK_NONE = -2000000; // Sticky 没有滑动到当前Tab
    /**
     * Returned when the first visible position is already past the tab, so the tab item has
     * scrolled above the visible range.
     */
    public final static int STICK_FULL = -3000000;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * 计算滑动过程中Tab Sticky中间值
     *
     * @return recyclerView滑动过程中Tab Sticky中间值
     */
    public static int computeStick(RecyclerView recyclerView, int tabPosition) {
        // Positions below 1 are never tracked, so a tab in the first adapter slot, or the -1 that
        // getStickPosition returns without an adapter, gives STICK_IGNORE.
        if (tabPosition < 1) {
            return STICK_IGNORE;
        }
        // Both stay 0 for any other layout manager, so with tabPosition of at least 1 the result
        // falls through to STICK_IGNORE.
        int begin = 0, end = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            NestedStaggeredGridLayoutManager gridLayoutManager = (NestedStaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate the array, and only the first span's entry is
            // used. For example, first positions [4, 5] give begin 4.
            begin = gridLayoutManager.findFirstVisibleItemPositions(null)[0];
            end = gridLayoutManager.findLastVisibleItemPositions(null)[0];
        } else if (layoutManager instanceof NestedLinearLayoutManager) {
            NestedLinearLayoutManager linearLayoutManager = (NestedLinearLayoutManager) layoutManager;
            begin = linearLayoutManager.findFirstVisibleItemPosition();
            end = linearLayoutManager.findLastVisibleItemPosition();
        }
        // This check comes before the range test, so a tab above the viewport reports STICK_FULL
        // rather than STICK_IGNORE.
        if (begin > tabPosition) {
            return STICK_FULL;
        } else if (tabPosition < begin || tabPosition > end) {
            return STICK_IGNORE;
        } else {
            // Children are indexed from the first visible item. For example, begin 3 and
            // tabPosition 5 read child 2, and its top is measured within the RecyclerView.
            View stickTabView = layoutManager.getChildAt(tabPosition - begin);
            if (stickTabView != null) {
                return stickTabView.getTop();
            }
        }
        // Reached when no child exists at the computed index.
        return STICK_IGNORE;
    }

    public static int getStickPosition(RecyclerView recyclerView) {
        int headersCount = 0;
        RocBaseAdapter dataAdapter;
        // Header views take the first adapter slots, so their count is added to the data index
        // below. The wrapped adapter must be a RocBaseAdapter or the cast throws
        // ClassCastException.
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headersCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            dataAdapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            dataAdapter = (RocBaseAdapter) recyclerView.getAdapter();

        }
        if (dataAdapter == null) {
            return -1;
        }
        List<RocUIComponent> dataList = dataAdapter.getData();
        // The first CTTabBaseComponent wins. For example, 2 headers and a tab at data index 3 give
        // 5.
        for (int i = 0; i < dataList.size(); i++) {
            Object dataModel = dataList.get(i);
            if (dataModel instanceof CTTabBaseComponent) {
                return headersCount + i;
            }
        }
        // With no tab, the result is the data size without the header count added.
        return dataList.size();
    }


    /**
     * 获取Tab数据(数据列的最后一个Tab)
     */
    public static RecTabComponentV2 getTabComponent(RecyclerView recyclerView) {
        // Unwraps the adapter the same way as getStickPosition, then scans the data from the end
        // so the last RecTabComponentV2 is returned. It returns null when there is no adapter or
        // no such component.
        RocBaseAdapter dataAdapter;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            dataAdapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            dataAdapter = (RocBaseAdapter) recyclerView.getAdapter();

        }
        if (dataAdapter == null) {
            return null;
        }
        List<RocUIComponent> dataList = dataAdapter.getData();
        for (int i = dataList.size() - 1; i >= 0; i--) {
            Object dataModel = dataList.get(i);
            if (dataModel instanceof RecTabComponentV2) {
                return (RecTabComponentV2) dataModel;
            }
        }
        return null;
    }
}
