/*
 * Grid layout manager for a list that can sit inside another scrolling list: once linked to a
 * NestedRecyclerView and not flagged as a child, it grants vertical scrolling only when that
 * view's direction and edge flags allow it. Before a layout that follows a change in data
 * structure, and after each simple-animation request, it calls RecyclerView's non-public
 * markItemDecorInsetsDirty on the view it is attached to, through a handle found by reflection.
 * Exceptions from vertical scrolling are reported through DataTrack and count as zero movement.
 * Most non-constructor methods first hand the call to the ISurgeon dispatcher when
 * InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.lang.reflect.Method;
import java.util.HashMap;

public class NestedGridLayoutManager extends GridLayoutManager {
    /**
     * When InstrumentAPI.support accepts a method's key string, this dispatcher runs in place of
     * that method's body, and its result, cast to the method's return type, is returned.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * When true, canScrollVertically skips the coordination with recyclerView and gives only the
     * base grid answer.
     */
    public boolean childRecyclerView;
    public NestedRecyclerView recyclerView;
    public final boolean scrollEnabled = true;
    /**
     * This class resolves the handle only inside onLayoutChildren, so
     * requestSimpleAnimationsInNextLayout has no effect before the first layout pass.
     */
    public Method markInsetsDirtyMethod = null;
    public boolean markInsetsFailed = false;
    /**
     * Set in onAttachedToWindow; while it is null, neither reflective invoke runs.
     */
    private RecyclerView attachedView;

    public NestedGridLayoutManager(Application application) {
        // Uses two spans.
        super(application, 2);
    }

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public final void setRecyclerView(NestedRecyclerView nestedRecyclerView) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            this.recyclerView = nestedRecyclerView;
        } else {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, nestedRecyclerView});
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.attachedView = view;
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
        // Child lists, and lists not yet linked through setRecyclerView, fall back to the base
        // grid answer.
        if (this.childRecyclerView || this.recyclerView == null) {
            return canScrollVertically;
        }
        // Scrolling is allowed only if the base grid can scroll and either isScrollDown is false
        // with isLastItemReachTop true, or isScrollDown is true and the bottom check passes. For
        // example, isScrollDown true, isReachBottom true and isLastItemReachBottom false returns
        // false. Because of short-circuiting, isLastItemReachTop is read only when isScrollDown is
        // false.
        boolean reachTopWhileScrollingUp = !this.recyclerView.isScrollDown && this.recyclerView.isLastItemReachTop();
        boolean isReachBottom = this.recyclerView.isReachBottom();
        return canScrollVertically && (reachTopWhileScrollingUp || (this.recyclerView.isScrollDown && (!isReachBottom || (isReachBottom && this.recyclerView.isLastItemReachBottom()))));
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, recycler, state});
            return;
        }
        // Looked up reflectively once; a failed lookup is not retried
        if (this.markInsetsDirtyMethod == null && !this.markInsetsFailed) {
            try {
                this.markInsetsDirtyMethod = RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty", new Class[0]);
                this.markInsetsDirtyMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                this.markInsetsFailed = true;
            }
        }
        // didStructureChange limits the reflective call to passes in which the adapter's item
        // structure changed since the previous layout, and it runs before the base class lays out
        // children.
        if (this.markInsetsDirtyMethod != null && this.attachedView != null && state.didStructureChange()) {
            try {
                this.markInsetsDirtyMethod.invoke(this.attachedView, new Object[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public final void requestSimpleAnimationsInNextLayout() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.requestSimpleAnimationsInNextLayout();
        // Uses only a handle that an earlier onLayoutChildren already resolved; no lookup happens
        // here.
        if (this.markInsetsDirtyMethod != null && this.attachedView != null) {
            try {
                this.markInsetsDirtyMethod.invoke(this.attachedView, new Object[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        // Any Exception from the base scroll is reported as a GridManagerScrollVerticallyException
        // event carrying its message, which may be null. It becomes 0, which tells RecyclerView
        // that no distance was consumed.
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "GridManagerScrollVerticallyException", hashMap);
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

    /**
     * The base class reads span count and orientation from the XML attributes.
     */
    public NestedGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
