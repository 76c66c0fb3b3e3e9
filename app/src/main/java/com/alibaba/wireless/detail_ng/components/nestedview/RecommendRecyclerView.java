/*
 * A nested RecyclerView that reports its scroll state to a linkage container and exposes itself
 * through a LinkageScrollHandler. Whether it can scroll down is decided by whether the last
 * adapter item is fully shown (hasArriveEnd), not by the default check, and the same rule drives
 * the bottom notification. After each scroll the listener tells the registered ChildLinkageEvent
 * when the top or bottom is reached, then that content scrolled. isUseVerticalCompensate
 * separately answers whether the end lies within a small pixel distance of the visible area.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ChildLinkageEvent;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ILinkageScroll;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler;

public class RecommendRecyclerView extends NestedRecyclerView implements ILinkageScroll {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pixel threshold for isUseVerticalCompensate: laid-out content below the last visible item
     * that is shorter than this counts as near the end. It is static and not final, so a change
     * applies to every instance.
     */
    static int COMPENSATE_OFFSET = 50;
    /**
     * Receiver of scroll notifications; while it is null, the scroll listener sends none.
     */
    private ChildLinkageEvent mLinkageEvent;

    public RecommendRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Adapter position of the last item: item count minus one, 0 with no adapter and -1 for an
     * empty adapter.
     */
    private static int getLastIndex(@NonNull RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook supports this method's id, the call is handed to it and its result
        // returned; every method here starts with the same check.
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{recyclerView})).intValue();
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter != null ? adapter.getItemCount() - 1 : 0;
    }

    /**
     * True when the last adapter item is fully visible. If no item is completely visible, as when
     * one item is taller than the view, it is also true when the last child is the last adapter
     * item and its bottom lines up exactly with the inner bottom edge. Layout managers other than
     * LinearLayoutManager always give false, so downward scrolling is then always reported as
     * possible.
     */
    private boolean hasArriveEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        int lastIndex = getLastIndex(this);
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (findLastCompletelyVisibleItemPosition < 0) {
            // No item is fully visible: check whether the last child sits exactly at the bottom edge
            View childAt = linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
            if (childAt == null) {
                return false;
            }
            // Compares against the inner bottom edge, in this view's own coordinates.
            if (childAt.getBottom() == getHeight() - getPaddingBottom() && linearLayoutManager.getPosition(childAt) == lastIndex) {
                return true;
            }
        }
        // Also reached when the bottom-edge check above fails; e.g. with 10 items, a fully visible
        // position 9 means the end is reached, while 8 does not.
        if (findLastCompletelyVisibleItemPosition == lastIndex) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A positive direction (down) is answered by hasArriveEnd, so a LinearLayoutManager list
     * reports no more downward scroll once its last item is fully shown; zero or negative
     * directions use the default RecyclerView check.
     */
    @Override
    public boolean canScrollVertically(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        } else if (i > 0) {
            return !hasArriveEnd();
        } else {
            return super.canScrollVertically(i);
        }
    }

    /**
     * True when the list end is close: either the last visible item is the last adapter item, or
     * the items laid out below the last visible one total less than COMPENSATE_OFFSET pixels. E.g.
     * with last visible 7 and the loop covering positions 9 and 8 at 25 and 20 px, 45 < 50 gives
     * true; at 30 and 30 px, 60 gives false unless 7 is the last index.
     */
    public boolean isUseVerticalCompensate() {
        int i2;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager == null) {
            return false;
        }
        int lastIndex = getLastIndex(this);
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Counts down from the last item to just below the last visible one; an item that isn't
        // laid out means the end is not close, so no compensation.
        int itemCount = getItemCount() - 1;
        int i3 = 0;
        // Total height of laid-out items below the last visible one
        while (true) {
            if (itemCount <= findLastVisibleItemPosition) {
                break;
            }
            View findViewByPosition = linearLayoutManager.findViewByPosition(itemCount);
            if (findViewByPosition == null) {
                return false;
            } else {
                i2 = findViewByPosition.getHeight();
            }
            i3 += i2;
            itemCount--;
        }
        // Checked after the loop: with nothing visible the answer is false, whatever the loop
        // summed.
        if (findLastVisibleItemPosition < 0) {
            return false;
        }
        if (findLastVisibleItemPosition == lastIndex || i3 < COMPENSATE_OFFSET) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh handler on each call that maps the linkage container's requests onto this
     * view. Offset, extent and range come from RecyclerView's compute methods, while flinging,
     * stopping and jumping act on this list directly.
     */
    @Override
    public LinkageScrollHandler provideScrollHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (LinkageScrollHandler) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return new LinkageScrollHandler() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean isScrollable() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
                }
                // Always reports scrollable; whether the list can move in a given direction is
                // left to canScrollVertically.
                return true;
            }

            @Override
            public int getVerticalScrollOffset() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
                }
                return RecommendRecyclerView.this.computeVerticalScrollOffset();
            }

            @Override
            public int getVerticalScrollExtent() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
                }
                return RecommendRecyclerView.this.computeVerticalScrollExtent();
            }

            @Override
            public int getVerticalScrollRange() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
                }
                return RecommendRecyclerView.this.computeVerticalScrollRange();
            }

            @Override
            public void flingContent(View view, int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(i)});
                } else {
                    // Only a vertical velocity is applied; the horizontal one is zero.
                    RecommendRecyclerView.this.fling(0, i);
                }
            }

            @Override
            public void stopContentScroll(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, view});
                } else {
                    RecommendRecyclerView.this.stopScroll();
                }
            }

            @Override
            public boolean canScrollVertically(int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                }
                // Goes through the outer override, so the downward answer follows hasArriveEnd.
                return RecommendRecyclerView.this.canScrollVertically(i);
            }

            @Override
            public void scrollContentToTop() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                } else {
                    RecommendRecyclerView.this.scrollToPosition(0);
                }
            }

            @Override
            public void scrollContentToBottom() {
                RecyclerView.Adapter adapter;
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                RecommendRecyclerView recommendRecyclerView = RecommendRecyclerView.this;
                // With no adapter or an empty one, the position stays unchanged; otherwise the
                // list jumps without animation to the last item.
                if ((adapter = recommendRecyclerView.getAdapter()) != null && adapter.getItemCount() > 0) {
                    recommendRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };
    }

    /**
     * Replaces any earlier receiver; passing null stops notifications.
     */
    @Override
    public void setChildLinkageEvent(ChildLinkageEvent childLinkageEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, childLinkageEvent});
            return;
        }
        this.mLinkageEvent = childLinkageEvent;
    }

    public RecommendRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public RecommendRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The listener is added in the constructor that the other two chain into, so every
        // instance reports scroll events.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                    return;
                }
                super.onScrolled(recyclerView, i, i2);
                RecommendRecyclerView recommendRecyclerView = RecommendRecyclerView.this;
                // Top and bottom are checked independently, so content shorter than the view can
                // report both, and onContentScroll follows on every call. RecyclerView also calls
                // onScrolled with zero deltas after a layout, so these notifications fire then
                // too.
                if (!recommendRecyclerView.canScrollVertically(-1) && RecommendRecyclerView.getLinkageEvent(recommendRecyclerView) != null) {
                    RecommendRecyclerView.getLinkageEvent(recommendRecyclerView).onContentScrollToTop(recommendRecyclerView);
                }
                if (!recommendRecyclerView.canScrollVertically(1) && RecommendRecyclerView.getLinkageEvent(recommendRecyclerView) != null) {
                    RecommendRecyclerView.getLinkageEvent(recommendRecyclerView).onContentScrollToBottom(recommendRecyclerView);
                }
                if (RecommendRecyclerView.getLinkageEvent(recommendRecyclerView) != null) {
                    RecommendRecyclerView.getLinkageEvent(recommendRecyclerView).onContentScroll(recommendRecyclerView);
                }
            }
        });
    }

    /**
     * Static accessor used by the scroll listener; returns null until setChildLinkageEvent is
     * given a receiver.
     */
    public static ChildLinkageEvent getLinkageEvent(RecommendRecyclerView recommendRecyclerView) {
        return recommendRecyclerView.mLinkageEvent;
    }
}
