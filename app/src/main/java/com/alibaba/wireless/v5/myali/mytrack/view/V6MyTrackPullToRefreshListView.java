/*
 * A pull-to-refresh container whose inner scrolling view is a PinnedSectionListView with no
 * dividers, no footer dividers and no vertical scrollbar. The base class gets its inner view
 * through createRefreshableView, which hands off to createRefreshableView_2, so a subclass can
 * change the list by overriding that method.
 */
package com.alibaba.wireless.v5.myali.mytrack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshAdapterViewBase;

/**
 * 我的足迹下拉刷新列表
 *
 */
public class V6MyTrackPullToRefreshListView extends PullToRefreshAdapterViewBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRefreshableView_2(context, attrs);
    }

    public V6MyTrackPullToRefreshListView(Context context) {
        super(context);
    }

    public V6MyTrackPullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public V6MyTrackPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Always returns null, so a context menu opened on this view gets no item info.
        return null;
    }

    protected PinnedSectionListView createRefreshableView_2(Context context, AttributeSet attrs) {
        PinnedSectionListView lv = new PinnedSectionListView(context, attrs);
        lv.setFooterDividersEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setDivider(null);
        // Gives the list the platform's standard list id, so lookups by android.R.id.list find it.
        lv.setId(android.R.id.list);
        return lv;
    }
}
