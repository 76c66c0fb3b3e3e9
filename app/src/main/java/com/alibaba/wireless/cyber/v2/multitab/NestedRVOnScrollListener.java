/*
 * Tracks vertical scrolling of a RecyclerView to report scroll start and end offsets, and passes
 * flings between a nested parent list and its last child list. onScrolled adds each dy to dySum
 * and, for a NestedRecyclerView that has a parent, calls flingWhere, which uses the velocity last
 * given to setVelocityY. onScrollStateChanged sends state changes to dealReport, which reports a
 * start on dragging and the summed offset on idle, then clears the sum. Each method first checks
 * the surgeon flag and, when it supports that method's key, forwards the call through
 * surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.cyber.v2.multitab;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import logging.AppLog;

public class NestedRVOnScrollListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "NestedRVOnScrollListener";

    /**
     * Last fling speed passed to setVelocityY; it stays 0 until that is called, and both fling
     * paths use half of it.
     */
    private int velocityY = 0;
    int dySum = 0;


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        dealReport(newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, recyclerView, dx, dy});
            return;
        }
        // Added before the type check, so every scroll event counts toward the reported offset;
        // for example, dy values 30, 50 and -20 give 60.
        this.dySum += dy;
        if (!(recyclerView instanceof NestedRecyclerView)) {
            return;
        }
        NestedRecyclerView rv = (NestedRecyclerView) recyclerView;
        RecyclerView parentRv = rv.getParentRecyclerView(recyclerView);
        if (parentRv == null)
            return;
        flingWhere((NestedRecyclerView) parentRv, recyclerView);
    }

    private void flingWhere(NestedRecyclerView parentRV, RecyclerView subRV) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, parentRV, subRV});
            return;
        }
        // Together with the next check, the hand-off runs only when the parent is at its bottom
        // and not at its top.
        if (parentRV.isReachTop()) {
            return;
        }

        if (!parentRV.isReachBottom()) {
            return;
        }

        if (parentRV == subRV) {
            //下滑, 优先传递给自己, 直到自己不可滑动的时候, 才传递给子列表
            NestedRecyclerView lastRV = parentRV.getLastRecyclerView();
            if (lastRV != null) {
                // Half speed: a velocityY of 3000 flings the child at 1500.
                lastRV.fling(0, (int) (velocityY * 0.5));
            }
        } else {
            // 在向上滑
            if (((NestedRecyclerView) subRV).isReachTop()) {
                // With a zero velocity no fling is started, so the parent is left where it is.
                if (velocityY != 0) {
                    parentRV.isScrollDown = false;
                    parentRV.fling(0, (int) (velocityY * 0.5));
                }
            }
        }
    }

    private void dealReport(int newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, newState});
            return;
        }
        try {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    handleScrollIdle();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    handleScrollDragging();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLog.errorThrowable(TAG, "[dealReport] exception", (Throwable) e);
        }
    }

    private void handleScrollDragging() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // A scroll start always reports an offset of 0; the summed offset is reported only at
        // idle.
        data.put("offsetY", String.valueOf(0));
        DataTrack.getInstance().pageScrollStart("", data);
    }

    private void handleScrollIdle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("offsetY", String.valueOf(dySum));
        DataTrack.getInstance().pageScrollEnd("", data);
        // Cleared after reporting so that the next gesture's offset counts from zero.
        this.dySum = 0;

    }

    public void setVelocityY(int velocityY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, velocityY});
            return;
        }
        this.velocityY = velocityY;
    }
}
