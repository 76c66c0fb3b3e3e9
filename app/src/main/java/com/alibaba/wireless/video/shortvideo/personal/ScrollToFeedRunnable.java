/*
 * Scrolls a collection dialog's list to the current feed. It turns the feed's adapter index into a
 * list position, counting header views, and leaves a fixed 97 dp gap above it.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.util.DensityUtil2;

public final class ScrollToFeedRunnable implements Runnable {
    public final CollectionDialog owner;

    public ScrollToFeedRunnable(CollectionDialog dialog) {
        this.owner = dialog;
    }

    // Scrolls the dialog's list so that the current feed sits just below the top edge.
    @Override
    public final void run() {
        CollectionDialog dialog = this.owner;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) dialog.mRecyclerView.getLayoutManager();
        int position = dialog.mAdapter.indexOfFeedId(dialog.currentFeedId);
        // Adapter indices skip header views, so the header count is added: with 2 headers and the
        // feed at index 5, position 7 is used.
        linearLayoutManager.scrollToPositionWithOffset(dialog.mRecyclerView.getHeaderViewsCount() + position, DensityUtil2.dpToPx(97.0f));
    }
}
