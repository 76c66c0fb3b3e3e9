/*
 * Static helpers that inspect a RecyclerView of RocUIComponent items to locate the tab strip and
 * report how far it sits from sticking. getStickPosition finds the adapter position of the first
 * TabListComponent, counting header views. computeStick takes such a position and returns either
 * half the item's top offset or one of three negative sentinel codes. getTabComponent returns the
 * last GuessTabComponent in the data list. Each method expects the adapter, or the adapter wrapped
 * by a HeaderViewAdapter, to be a RocBaseAdapter.
 */
package com.alibaba.wireless.home.v10.stickAnimation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.guess.tab.GuessTabComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView.HeaderViewAdapter;

import java.util.List;

/**
 * 标题吸附
 **/
public class V10HeaderStickAnimation {

    private static transient ISurgeon $surgeonFlag;

    //没进入吸顶状态
    public static final int STICK_IGNORE = -1000000;
    //已经完全的吸顶状态
    public static final int STICK_NONE = -2000000;
    //已经释放了tab
    public static final int STICK_FULL = -3000000;


    /**
     * 计算指定index的item是否吸顶
     *
     * @return recylerView 滚动的距离，来判断是否吸顶
     */
    public static int computeStick(RecyclerView recyclerView, int index) {
        // The hook result is unboxed from Integer, so the hook must return a non-null Integer.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{recyclerView, Integer.valueOf(index)});
        }
        // Position 0 and negative positions, such as the -1 that getStickPosition returns for a
        // missing adapter, are never treated as stickable.
        if (index < 1) {
            return STICK_IGNORE;
        }

        int firstPosition = 0;
        int lastPosition = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // For the staggered grid only the first span's first and last visible positions are used.
        // Any other layout manager leaves both at 0, so every index of 1 or more ends as
        // STICK_IGNORE below.
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            NestedStaggeredGridLayoutManager staggeredGridLayoutManager = (NestedStaggeredGridLayoutManager)layoutManager;
            firstPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
            lastPosition = staggeredGridLayoutManager.findLastVisibleItemPositions(null)[0];
        } else if (layoutManager instanceof NestedLinearLayoutManager) {
            NestedLinearLayoutManager nestedLinearLayoutManager = (NestedLinearLayoutManager) layoutManager;
            firstPosition = nestedLinearLayoutManager.findFirstVisibleItemPosition();
            lastPosition = nestedLinearLayoutManager.findLastVisibleItemPosition();
        }

        // The item is above the first visible row, meaning it has already scrolled off the top.
        if (firstPosition > index) {
            return STICK_FULL;
        }

        // After the previous check only index > lastPosition can match, which covers an item still
        // below the visible window.
        if (index < firstPosition || index > lastPosition) {
            return STICK_IGNORE;
        }

        // Visible children are indexed from the first visible position. For example, firstPosition
        // 3, index 5 and a child top of 400 pixels give child 2 and a result of 200.
        View itemView = layoutManager.getChildAt(index - firstPosition);
        if (itemView != null) {
            return itemView.getTop() / 2;
        } else {
            return STICK_IGNORE;
        }
    }

    /**
     * 获取当前吸顶的位置
     *
     * @param recyclerView recyclerView
     * @return 吸顶的位置
     */
    public static int getStickPosition(RecyclerView recyclerView) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{recyclerView});
        }

        RocBaseAdapter adapter = null;
        int headCount = 0;
        // With a header wrapper, the wrapped adapter's data positions are shifted by the number of
        // headers. Any adapter that is not a RocBaseAdapter makes the cast throw
        // ClassCastException.
        if (recyclerView.getAdapter() instanceof HeaderViewAdapter) {
            HeaderViewAdapter headerAdapter = (HeaderViewAdapter) recyclerView.getAdapter();
            headCount = headerAdapter.getHeadersCount();
            adapter = (RocBaseAdapter) headerAdapter.getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if (adapter == null) {
            return -1;
        } else {
            List<RocUIComponent> components = adapter.getData();
            for (int i = 0; i < components.size(); i++) {
                RocUIComponent item = components.get(i);
                if (item instanceof TabListComponent) {
                    // For example, 2 headers and the tab component at data index 3 give adapter
                    // position 5.
                    return i + headCount;
                }

            }
            // When no tab component exists, the data size is returned without adding headers.
            return components.size();
        }
    }


    /**
     * 获取Tab分类组件
     *
     * @param recyclerView recyclerView
     * @return tab分类组件
     */
    public static GuessTabComponent getTabComponent(RecyclerView recyclerView) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (GuessTabComponent) $surgeonFlag.surgeon$dispatch("3", new Object[]{recyclerView});
        }
        RocBaseAdapter adapter = null;
        // Headers are irrelevant here because only the component object is returned, not a
        // position.
        if (recyclerView.getAdapter() instanceof HeaderViewAdapter) {
            HeaderViewAdapter headerAdapter = (HeaderViewAdapter) recyclerView.getAdapter();
            headerAdapter.getHeadersCount();
            adapter = (RocBaseAdapter) headerAdapter.getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if (adapter == null) {
            return null;
        } else {
            List<RocUIComponent> components = adapter.getData();
            // Scanning from the end means the last GuessTabComponent wins if several are present.
            for (int i = components.size() - 1; i >= 0; i--) {
                RocUIComponent item = components.get(i);
                if (item instanceof GuessTabComponent) {
                    return (GuessTabComponent) item;
                }
            }
        }
        return null;
    }

}
