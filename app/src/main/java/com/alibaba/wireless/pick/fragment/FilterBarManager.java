/*
 * Shows or hides a sticky filter bar as a list scrolls, based on whether the list has moved past
 * the first FeedTitleComponent in its adapter data, and logs two one-time tracking events.
 * setupWithRecyclerView registers the scroll listener and records that title's position once.
 * setFilterBar supplies the view that the listener toggles, so it has to be set before the list
 * scrolls once a title position has been found.
 */
package com.alibaba.wireless.pick.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.pick.component.feedstitle.FeedTitleComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class FilterBarManager {

    private View filterBar;

    /**
     * Both flags stay true once set, so each event is logged at most once per manager instance.
     */
    private boolean isHasReportFilterShow;
    private boolean hasReportScroll;

    public FilterBarManager() {
    }

    public void setFilterBar(View view) {
        filterBar = view;
    }

    public void setupWithRecyclerView(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // The position is computed only here, from the adapter contents at setup time; later
            // data changes do not update it.
            stickPosition = getStickPosition(mRecyclerView);
        }
    }

    /**
     * Unwraps a header adapter if present, then returns the index of the first FeedTitleComponent
     * in the data list, or -1 when there is no adapter or no such component.
     */
    private int getStickPosition(RecyclerView mRecyclerView) {
        RocBaseAdapter rocBaseAdapter;
        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            rocBaseAdapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getWrappedAdapter();
        } else {
            rocBaseAdapter = (RocBaseAdapter) mRecyclerView.getAdapter();
        }
        if (rocBaseAdapter != null) {
            List<RocUIComponent> rocUIComponents = rocBaseAdapter.getData();
            for (RocUIComponent component : rocUIComponents) {
                if (component instanceof FeedTitleComponent) {
                    return rocUIComponents.indexOf(component);
                }
            }
        }
        return -1;
    }

    /**
     * -1 when no title component was found; otherwise its index in the adapter's data list.
     */
    private int stickPosition;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // A value of 0 or -1 leaves the bar untouched, so a title in the first row never shows
            // it. Example: with stickPosition 5, first visible row 6 shows the bar, while row 5
            // hides it because the title itself is still on screen.
            if (stickPosition > 0) {
                if (firstVisiblePosition > stickPosition) {
                    if (!isHasReportFilterShow) {
                        UTLog.viewExpose("tiaohuo_filter_bar_exposure");
                        isHasReportFilterShow = true;
                    }
                    filterBar.setVisibility(View.VISIBLE);
                } else {
                    filterBar.setVisibility(View.INVISIBLE);
                }
            }

            // A positive dy is a scroll toward later items; only the first such scroll is logged.
            if (!hasReportScroll && dy > 0) {
                hasReportScroll = true;
                UTLog.pageButtonClick("tiaohuo_main_list_scroll ");
            }
        }
    };

}
