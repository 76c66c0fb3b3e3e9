/*
 * Layout manager that lays rows out as LinearLayoutManager does but reports that it cannot scroll
 * either vertically or horizontally, so a RecyclerView using it does not scroll. Each answer is
 * first offered to the static ISurgeon hook, which supplies it instead when it supports that
 * method's id.
 */
package com.alibaba.wireless.home.v10;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 禁用recyclerView的滑动事件
 */
public class NonScrollableLayoutManager extends LinearLayoutManager {
    /**
     * Static hook read by both overrides; when it does not support a method's id, that method's
     * local body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public NonScrollableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // False tells RecyclerView not to handle vertical scrolling for this list; the horizontal
        // override below does the same.
        return false;
    }

    @Override
    public boolean canScrollHorizontally(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return false;
    }
}
