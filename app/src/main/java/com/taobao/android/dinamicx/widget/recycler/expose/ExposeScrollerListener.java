/*
 * Drives the stay tracking of an ExposeChildAttachListener from scroll events, running a pass when
 * scrolling settles and, throttled, while the list scrolls.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 对滚动做标记，停滞后增加曝光感应
 */
public class ExposeScrollerListener extends RecyclerView.OnScrollListener {

    //上次增加标记的时间，滚动中至少间隔500毫秒
    private long startScrollTime = 0;

    private final ExposeChildAttachListener mAttachStatusListener;

    public ExposeScrollerListener(@NonNull ExposeChildAttachListener listener) {
        this.mAttachStatusListener = listener;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            if (null != this.mAttachStatusListener) {
                this.mAttachStatusListener.addExposeStayTag();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        long tempTime = System.currentTimeMillis();

        // A pass runs only when more than 500 ms have passed since the last one; startScrollTime
        // starts at 0, so the first scroll always runs one, and after a pass at 1000 the next runs
        // at 1501 or later, not at 1500.
        if (tempTime - this.startScrollTime > 500 && null != this.mAttachStatusListener) {

            this.mAttachStatusListener.addExposeStayTag();

            this.startScrollTime = tempTime;
        }
    }
}
