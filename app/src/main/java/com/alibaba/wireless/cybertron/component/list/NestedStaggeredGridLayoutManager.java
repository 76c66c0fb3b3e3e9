/*
 * Staggered-grid layout manager that coordinates vertical scrolling with a linked
 * NestedRecyclerView. After each layout it records every attached item's height by adapter
 * position and sums those heights to report a vertical scroll offset. It supplies its own
 * LayoutParams subclass, whose position lookup returns -1 instead of throwing a
 * NullPointerException, and it accepts only that type. Before layouts that follow a structure
 * change, and after simple-animation requests, it calls RecyclerView's non-public
 * markItemDecorInsetsDirty through a handle found by reflection. Exceptions from layout, item
 * insertion, scroll-state changes and scrolling are caught and either printed or tracked through
 * DataTrack.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.lang.reflect.Method;
import java.util.HashMap;

public class NestedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * When InstrumentAPI.support accepts a method's key, this dispatcher replaces that method's
     * body and supplies any return value.
     */
    private static transient ISurgeon $surgeonFlag;
    public boolean childRecyclerView;
    public NestedRecyclerView recyclerView;
    /**
     * When false, canScrollVertically returns false before any other check.
     */
    public boolean scrollEnabled = true;

    /**
     * Unlike the other setters here, this one writes the field directly, with no dispatcher check.
     */
    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
    // Item heights by adapter position, recorded after each layout
    public final HashMap childHeights = new HashMap<>();
    /**
     * Resolved only inside onLayoutChildren, so requestSimpleAnimationsInNextLayout can use it
     * only after a layout pass.
     */
    public Method markInsetsDirtyMethod = null;
    public boolean markInsetsFailed = false;
    /**
     * Set in onAttachedToWindow; while it is null, neither reflective invoke runs.
     */
    private RecyclerView attachedView;

    /**
     * Forwards each base constructor unchanged; the only added behaviour is in
     * getViewLayoutPosition.
     */
    public static class LayoutParams extends StaggeredGridLayoutManager.LayoutParams {
        private static transient ISurgeon $surgeonFlag;

        public LayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @Override
        public final int getViewLayoutPosition() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            // A NullPointerException from the base lookup becomes -1, the value RecyclerView uses
            // as NO_POSITION.
            try {
                return super.getViewLayoutPosition();
            } catch (NullPointerException ignored) {
                return -1;
            }
        }
    }

    public NestedStaggeredGridLayoutManager() {
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        super(2, 1);
    }

    public NestedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
        // Child lists, and lists not linked through setRecyclerView, use the base answer.
        if (this.childRecyclerView || this.recyclerView == null) {
            return canScrollVertically;
        }
        // Same rule as the grid variant: when scrolling up, the last item must be at the top; when
        // scrolling down, either isReachBottom is false or isLastItemReachBottom is also true.
        // isLastItemReachTop is read only when isScrollDown is false.
        boolean reachTopWhileScrollingUp = !this.recyclerView.isScrollDown && this.recyclerView.isLastItemReachTop();
        boolean isReachBottom = this.recyclerView.isReachBottom();
        return canScrollVertically && (reachTopWhileScrollingUp || (this.recyclerView.isScrollDown && (!isReachBottom || (isReachBottom && this.recyclerView.isLastItemReachBottom()))));
    }

    @Override
    public final boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, layoutParams})).booleanValue();
        }
        // Only this class's LayoutParams pass. When a child's params fail this check, RecyclerView
        // replaces them through generateLayoutParams(ViewGroup.LayoutParams) below.
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public final int computeVerticalScrollOffset(RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, state})).intValue();
        }
        // With no children there is no visible item to measure from.
        if (getChildCount() == 0) {
            return 0;
        }
        try {
            // Passing null lets the base class allocate one slot per span; only the first span's
            // entry is used below.
            int[] findFirstVisibleItemPositions = findFirstVisibleItemPositions(null);
            if (findFirstVisibleItemPositions.length == 0) {
                return 0;
            }
            // The offset is how far the first visible item sits above the top, plus the recorded
            // height of every earlier position, with missing entries counting as 0. For example,
            // first visible position 3 with top -40, and heights 100 and 120 for positions 0 and 1
            // and none for 2, gives 40 + 100 + 120 = 260. Heights are summed as if in a single
            // column, whichever span each item occupied.
            int top = -findViewByPosition(findFirstVisibleItemPositions[0]).getTop();
            for (int position = 0; position < findFirstVisibleItemPositions[0]; position++) {
                top += this.childHeights.get(Integer.valueOf(position)) == null ? 0 : ((Integer) this.childHeights.get(Integer.valueOf(position))).intValue();
            }
            return top;
        } catch (Exception ignored) {
            return 0;
        }
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (RecyclerView.LayoutParams) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        } else if (canScrollHorizontally()) {
            // Horizontal lists get wrap-content width and full height, vertical lists the reverse,
            // and the result is this class's LayoutParams so that checkLayoutParams accepts it.
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attributeSet) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (RecyclerView.LayoutParams) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, context, attributeSet});
        }
        return new LayoutParams(context, attributeSet);
    }

    @Override
    public final void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, recyclerView, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
            return;
        }
        // Errors from the base item-added bookkeeping are caught and their stack trace printed.
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, recycler, state});
            return;
        }
        // All layout errors, including those from the reflective calls, are caught and their stack
        // trace printed, with no tracking.
        try {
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
            // Restricted to passes where the adapter's item structure changed since the previous
            // layout, and run before the base layout places children.
            if (this.markInsetsDirtyMethod != null && this.attachedView != null && state.didStructureChange()) {
                try {
                    this.markInsetsDirtyMethod.invoke(this.attachedView, new Object[0]);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            super.onLayoutChildren(recycler, state);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, state});
            return;
        }
        super.onLayoutCompleted(state);
        // Stores each attached child's View.getHeight, which leaves out margins and decoration
        // insets, under its adapter position, overwriting older values. This class only adds or
        // overwrites entries, so a position keeps its last height after it scrolls away.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            this.childHeights.put(getPosition(childAt), Integer.valueOf(childAt.getHeight()));
        }
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(scrollState)});
            return;
        }
        // Exceptions in the base scroll-state handling are tracked as
        // StaggerOnScrollStateChangedException events with their message and are not rethrown.
        try {
            super.onScrollStateChanged(scrollState);
        } catch (Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "StaggerOnScrollStateChangedException", hashMap);
        }
    }

    @Override
    public final void requestSimpleAnimationsInNextLayout() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.requestSimpleAnimationsInNextLayout();
        // Needs a handle already resolved by an earlier onLayoutChildren; nothing is looked up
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
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        // A failure is tracked as StaggerManagerScrollVerticallyException and reported as 0
        // consumed pixels, so RecyclerView treats the scroll as not having moved.
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "StaggerManagerScrollVerticallyException", hashMap);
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

    @Override
    public final RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (RecyclerView.LayoutParams) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, layoutParams});
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        } else {
            return new LayoutParams(layoutParams);
        }
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        // Returning false makes RecyclerView skip the predictive pre-layout pass for this manager.
        return false;
    }

    public NestedStaggeredGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
