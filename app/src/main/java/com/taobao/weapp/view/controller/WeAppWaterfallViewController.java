/*
 * Drives paging for a waterfall-style list. On each scroll event it asks the bound waterfall
 * component whether more pages are wanted. When the visible window nears the end and at least one
 * full page plus headers is loaded, it requests the next page. Fetching the previous page reloads
 * through refresh. Adapter and item count come straight from the waterfall view.
 */
package com.taobao.weapp.view.controller;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppWaterfallView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.view.WeBasicWaterfallView;
import com.taobao.weapp.view.WeBasicWaterfallViewController;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class WeAppWaterfallViewController extends WeAppListViewController implements WeBasicWaterfallViewController {

    protected WeBasicWaterfallView mWaterfallView;
    protected WeAppWaterfallView   mWeAppWaterfallView;

    /**
     * Instantiates a new waterfall view controller.
     *
     * @param activity the activity
     * @param listView the waterfall view
     * @param cv the waterfall component
     * @param cellDO the cell data objects
     * @param engine the engine
     */
    public WeAppWaterfallViewController(Activity activity, View listView, WeAppComponent cv,
                                        List<WeAppComponentDO> cellDO, WeAppEngine engine) {
        super(activity, listView, cv, cellDO, engine);
        mCellDO = cellDO;
        mEngine = engine;
        // Both fields are set only when the runtime types match, otherwise they stay null;
        // onScroll and getAdapter dereference them, so the controller expects a
        // WeBasicWaterfallView and a WeAppWaterfallView.
        if (listView instanceof WeBasicWaterfallView) {
            mWaterfallView = (WeBasicWaterfallView)listView;
        }
        if (cv instanceof WeAppWaterfallView) {
            mWeAppWaterfallView = (WeAppWaterfallView)cv;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mWeAppWaterfallView.isNeedNextPage()) {
            int headerCnt = ((WeBasicWaterfallView)mWeAppWaterfallView.getListView()).getHeaderViewsCount();
            // Fires when the last visible row reaches the threshold zone, e.g. total 40 and
            // threshold 5 gives first 28 plus visible 8 = 36 >= 35.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - mWaterfallView.getAutoLoadThreshold()) {
                // Requires a full page beyond the header rows, e.g. page size 20 with 2 headers
                // needs total >= 22, so a short first page never triggers a fetch.
                if (totalItemCount >= getPageSize() + headerCnt) {
                    onFetchNext();
                }
            }
        }
        // The indicator is updated on every scroll event, whether or not paging ran.
        this.refreshIndicatorView(firstVisibleItem);
    }

    @Override
    public ListAdapter getAdapter() {
        Exist.b(Exist.a() ? 1 : 0);
        return mWaterfallView.getAdapter();
    }

    @Override
    public int getItemCount() {
        Exist.b(Exist.a() ? 1 : 0);
        // A missing adapter counts as zero items.
        return getAdapter() == null ? 0 : getAdapter()
            .getCount();
    }

    @Override
    public void onFetchNext() {
        Exist.b(Exist.a() ? 1 : 0);
        requestNextPage();
    }

    @Override
    public void onFetchPrev() {
        Exist.b(Exist.a() ? 1 : 0);
        this.refresh();
    }

    @Override
    public void onScrollResumed() {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void onScrollPaused() {
        Exist.b(Exist.a() ? 1 : 0);
    }

}
