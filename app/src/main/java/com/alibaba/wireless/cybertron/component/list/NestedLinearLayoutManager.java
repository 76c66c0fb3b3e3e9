/*
 * Linear layout manager, built on MvvmLinearLayoutManager, that coordinates vertical scrolling
 * with a linked NestedRecyclerView unless it is flagged as a child list or scrolling has been
 * turned off. Exceptions from the base layout and scroll passes are caught and reported as
 * DataTrack custom events, so a failing pass returns normally instead of throwing. Each method
 * other than the constructors first hands the call to the ISurgeon dispatcher when
 * InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class NestedLinearLayoutManager extends MvvmLinearLayoutManager {
    /**
     * When InstrumentAPI.support accepts a method's key, this dispatcher runs instead of that
     * method's body and supplies any return value.
     */
    private static transient ISurgeon $surgeonFlag;
    public boolean childRecyclerView;
    public NestedRecyclerView recyclerView;
    /**
     * Setting this to false through setScrollEnabled makes canScrollVertically return false,
     * whatever the other state is.
     */
    public boolean scrollEnabled = true;

    public NestedLinearLayoutManager(Context context) {
        super(context);
    }

    public final void setRecyclerView(NestedRecyclerView nestedRecyclerView) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            this.recyclerView = nestedRecyclerView;
        } else {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, nestedRecyclerView});
        }
    }

    @Override
    public final boolean canScrollVertically() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        if (!this.scrollEnabled) {
            return false;
        }
        boolean canScrollVertically = super.canScrollVertically();
        // Child lists, and lists not linked through setRecyclerView, use the base answer
        // unchanged.
        if (this.childRecyclerView || this.recyclerView == null) {
            return canScrollVertically;
        }
        // Unlike the grid and staggered variants, all four NestedRecyclerView queries run on every
        // call.
        boolean isLastItemReachTop = this.recyclerView.isLastItemReachTop();
        boolean reachTopWhileScrollingUp = !this.recyclerView.isScrollDown && isLastItemReachTop;
        boolean isReachBottom = this.recyclerView.isReachBottom();
        boolean isLastItemReachBottom = this.recyclerView.isLastItemReachBottom();
        // Allowed when the base can scroll and either isScrollDown is false with the last item at
        // the top, or isScrollDown is true and not held at the bottom. For example, isScrollDown
        // true with isReachBottom false gives true whatever isLastItemReachBottom says, while
        // isReachBottom true also needs isLastItemReachBottom.
        return canScrollVertically && (reachTopWhileScrollingUp || (this.recyclerView.isScrollDown && (!isReachBottom || (isReachBottom && isLastItemReachBottom))));
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, recycler, state});
            return;
        }
        // An exception in the base layout is reported with toString, so the exception class name
        // is included in the event, and the method then returns normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", e.toString());
            DataTrack.getInstance().customEvent("", "NestedLinearLayoutManagerOnLayoutChildrenException", hashMap);
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        // A failure becomes 0 consumed pixels plus a LinearManagerScrollVerticallyException event
        // whose message may be null.
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "LinearManagerScrollVerticallyException", hashMap);
            return 0;
        }
    }

    public final void setChildRecyclerView(boolean childRecyclerView) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            this.childRecyclerView = childRecyclerView;
        } else {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(childRecyclerView)});
        }
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            this.scrollEnabled = scrollEnabled;
        } else {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(scrollEnabled)});
        }
    }

    public NestedLinearLayoutManager(Context context, int orientation) {
        super(context, 1);
    }

    public NestedLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
