/*
 * Ties scrolling of the thumbnail strip to playback. Starting a drag pauses the Timeline, each
 * horizontal move during the drag seeks to the time under the center, and the scroll coming to
 * rest does one final seek.
 */
package com.taobao.taopai.business.edit.effect;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.Timeline;

public class TimelineBinding extends RecyclerView.OnScrollListener {

    private final TimelineAdapter timelineAdapter;
    private final Timeline timeline;

    public TimelineBinding(Timeline timeline, TimelineAdapter adapter) {
        this.timelineAdapter = adapter;
        this.timeline = timeline;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                doSeek();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                timeline.pause();
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Moves during a fling are not seeked one by one; the idle state seeks once the fling
        // settles.
        if (0 == dx) {
            // ignored
            return;
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == recyclerView.getScrollState()) {
            doSeek();
        }
    }

    private void doSeek() {
        float progress = timelineAdapter.getProgress();
        timeline.seekTo(progress);
    }
}
