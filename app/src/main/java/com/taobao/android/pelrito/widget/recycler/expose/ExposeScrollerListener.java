/*
 * Drives stay timing from scroll events by calling addExposeStayTag on the shared
 * ExposeChildAttachListener. While scrolling, this happens at most once per 500 ms, and once more
 * whenever scrolling becomes idle so the resting positions are evaluated.
 */
package com.taobao.android.pelrito.widget.recycler.expose;

import androidx.recyclerview.widget.RecyclerView;

public class ExposeScrollerListener extends RecyclerView.OnScrollListener {

    private final ExposeChildAttachListener mAttachStatusListener;

    /**
     * Time of the last throttled call; starting at 0 lets the first onScrolled call pass the 500
     * ms check.
     */
    private long startScrollTime = 0;

    ExposeScrollerListener(ExposeChildAttachListener attachStatusListener) {
        this.mAttachStatusListener = attachStatusListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        long currentTime = System.currentTimeMillis();
        if (((currentTime - startScrollTime) > 500) && null != mAttachStatusListener) {
            mAttachStatusListener.addExposeStayTag();
            startScrollTime =currentTime;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 如果停止滚动了重新计算可见
        if (newState == RecyclerView.SCROLL_STATE_IDLE && null != mAttachStatusListener) {
            mAttachStatusListener.addExposeStayTag();
        }
    }
}
