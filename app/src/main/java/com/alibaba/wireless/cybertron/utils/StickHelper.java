/*
 * Finds the adapter position of a sticky item in a RecyclerView backed by a RocBaseAdapter, then
 * scrolls to it. The target is either the first CTTabBaseComponent or the first component of a
 * given type. Both lookups unwrap a TRecyclerView.HeaderViewAdapter and add its header count, so
 * the index matches the outer adapter's positions. A result of -1 means nothing was found.
 */
package com.alibaba.wireless.cybertron.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * @description 用来获取RecycleView Adapter 中某个吸顶元素的位置
 */


public class StickHelper {

    /**
     * The first tab component in the data wins. With 2 headers and the tab at data index 3, the
     * result is 5.
     */
    public static int getStickPosition(RecyclerView recyclerView) {
        RocBaseAdapter adapter;
        int headerCount = 0;
        // Any adapter that is not a header wrapper is cast directly to RocBaseAdapter, and the
        // header count stays 0.
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if (adapter == null) {
            return -1;
        }

        /** 目前是-1，也就是不显示 **/
        List<RocUIComponent> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i) instanceof CTTabBaseComponent) {
                return i + headerCount;
            }
        }

        return -1;
    }

    /**
     * Same lookup, but matched by equality of getComponentType. A null RecyclerView or a null or
     * empty type returns -1 before the adapter is touched.
     */
    public static int getStickPosition(RecyclerView recyclerView,String stickComponentType) {
        if (recyclerView == null || TextUtils.isEmpty(stickComponentType)) return -1;
        RocBaseAdapter adapter;
        int headerCount = 0;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if (adapter == null) {
            return -1;
        }

        /** 目前是-1，也就是不显示 **/
        List<RocUIComponent> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getComponentType().equals(stickComponentType)){
                return i + headerCount;
            }
        }

        return -1;
    }

    /**
     * Scrolls so the matched item sits at the top edge with offset 0. Only linear and staggered
     * layout managers are handled; any other layout manager is ignored.
     */
    public static void scrollToTargetComponent(RecyclerView recyclerView, String stickComponentType) {
        if (recyclerView == null)
            return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            int stickPosition = StickHelper.getStickPosition(recyclerView,stickComponentType);

            // Only positions above 0 scroll. A not-found result (-1) does nothing, and so does an
            // item already at position 0.
            if (stickPosition > 0) {
                l.scrollToPositionWithOffset(stickPosition, 0);
            }
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int stickPosition = getStickPosition(recyclerView,stickComponentType);
            if (stickPosition > 0) {
                StaggeredGridLayoutManager l = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                l.scrollToPositionWithOffset(stickPosition, 0);
            }
        }
    }
}
