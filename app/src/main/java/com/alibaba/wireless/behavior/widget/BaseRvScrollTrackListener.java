/*
 * Tracks a RecyclerView scroll gesture. onScrolled adds up dx and dy. onScrollStateChanged records
 * the previous and current scroll state and stamps the start time when dragging begins. Once
 * movement has been seen, a state change calls dragEnd, which measures the elapsed time, reads the
 * vertical offset and resets the sums. A subclass can override customLogic to return true and skip
 * all of this tracking.
 */
package com.alibaba.wireless.behavior.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BaseRvScrollTrackListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;

    private String scene;
    private String actionName;

    private int currentScrollState; // 当前滚动状态
    private int lastScrollState; // 上一次滚动状态
    /**
     * Set when the state becomes DRAGGING; scrollCostTime is the span from it to the state change
     * that dragEnd accepts.
     */
    private long scrollStartTime;
    private long scrollCostTime;
    private int currentOffsetY; // 滚动结束后，距离y轴距离

    /**
     * Running sums of dx and dy since the last dragEnd; only a non-zero sum lets a state change
     * reach dragEnd.
     */
    private int offsetY;
    private int offsetX;

    public BaseRvScrollTrackListener(String scene, String actionName) {
        this.scene = scene;
        this.actionName = actionName;
    }

    /**
     * Skips state values of -1 and the transitions that start or continue a gesture (IDLE to
     * DRAGGING, DRAGGING to SETTLING), so timing is taken on other transitions such as SETTLING to
     * IDLE or DRAGGING to IDLE.
     */
    private void dragEnd(RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",
                    new Object[]{this, recyclerView});
            return;
        }
        if (lastScrollState == -1 || currentScrollState == -1) {
            return;
        }
        if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING && currentScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            return;
        }
        if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && currentScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        long scrollEndTime = System.currentTimeMillis();
        scrollCostTime = scrollEndTime - scrollStartTime;

        currentOffsetY = recyclerView.computeVerticalScrollOffset();
        recyclerView.computeHorizontalScrollOffset();

        // Clearing the sums makes later state changes skip dragEnd until new movement arrives.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * An override returning true makes both scroll callbacks return before any state changes.
     */
    public boolean customLogic(RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3",
                    new Object[]{this, recyclerView});
        }

        return false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",
                    new Object[]{this, recyclerView, newState});
            return;
        }
        if (customLogic(recyclerView)) {
            return;
        }
        lastScrollState = currentScrollState;
        // Reads the view's own scroll state rather than the newState argument.
        currentScrollState = recyclerView.getScrollState();

        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.computeVerticalScrollOffset();
            recyclerView.computeHorizontalScrollOffset();
            scrollStartTime = System.currentTimeMillis();
        }
        if (offsetX != 0 || offsetY != 0) {
            // 未发生滚动，则不处理
            dragEnd(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",
                    new Object[]{this, recyclerView, dx, dy});
            return;
        }
        if (customLogic(recyclerView)) {
            return;
        }
        // The sums keep growing across callbacks until dragEnd resets them.
        offsetX = offsetX + dx;
        offsetY = offsetY + dy;
    }

    public int getCurrentOffsetY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5",
                    new Object[]{this});
        }
        return currentOffsetY;
    }
}
