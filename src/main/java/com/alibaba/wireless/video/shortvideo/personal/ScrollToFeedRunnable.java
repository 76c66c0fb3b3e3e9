package com.alibaba.wireless.video.shortvideo.personal;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.util.DensityUtil2;

public final class ScrollToFeedRunnable implements Runnable {
    public final CollectionDialog.DataSourceCallback owner;

    public ScrollToFeedRunnable(CollectionDialog.DataSourceCallback dataSourceCallback) {
        this.owner = dataSourceCallback;
    }

    // Scrolls the dialog's list so that the current feed sits just below the top edge.
    @Override
    public final void run() {
        CollectionDialog.DataSourceCallback dataSourceCallback = this.owner;
        // The cast assumes the list uses a LinearLayoutManager; any other layout manager fails
        // here with a ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) dataSourceCallback.outer.mRecyclerView.getLayoutManager();
        int position = dataSourceCallback.outer.mAdapter.getFeedPosition(dataSourceCallback.outer.currentFeedId);
        // Header views come before adapter items, so their count is added to the adapter position;
        // the offset of 97dp leaves that much space above the feed instead of pinning it to the
        // very top.
        linearLayoutManager.scrollToPositionWithOffset(dataSourceCallback.outer.mRecyclerView.getHeaderViewsCount() + position, DensityUtil2.dpToPx(97.0f));
    }
}
