/*
 * Reports, for a RecyclerView, whether each item in the visible range is more than half visible
 * along the layout's scroll axis. setItemExposeListener stores the listener and, if the list is
 * visible at that moment, attaches a scroll listener that calls reportVisibleItems on every scroll
 * and scroll-state change. reportVisibleItems finds the first and last visible positions for the
 * layout manager and passes each position's view to reportItemExposure, which tells the listener
 * true or false. Most methods first check $surgeonFlag and hand the call to it when it supports
 * that method's key.
 */
package search.header;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener;

public final class ItemExposeManager {
    /**
     * When InstrumentAPI.support accepts a method's key, that method's body is skipped and its
     * arguments go to surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * When false, every item that is checked is reported to the listener as not visible; reports
     * still go out.
     */
    public boolean exposeEnabled = true;
    /**
     * Must be set through setItemExposeListener before any report, since reportItemExposure calls
     * it without a null check.
     */
    public OnItemExposeListener itemExposeListener;
    /**
     * May be null; both the reporting path and the listener setup check for that and then do
     * nothing.
     */
    public final RecyclerView recyclerView;

    public ItemExposeManager(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
        this.exposeEnabled = true;
    }

    /**
     * A null view, a view that is not shown, or one with no on-screen rect gets no listener call
     * at all. Exceptions are rethrown unchanged through sneakyThrow.
     */
    public final void reportItemExposure(View itemView, int position, int orientation) {
        try {
            boolean localVisibility;
            boolean intersect;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, itemView, position, orientation});
            } else if (itemView != null && itemView.getVisibility() == View.VISIBLE && itemView.isShown() && itemView.getGlobalVisibleRect(new Rect())) {
                Rect rect = new Rect();
                if (itemView.getGlobalVisibleRect(rect)) {
                    localVisibility = true;
                } else {
                    localVisibility = false;
                }
                boolean isHalfOrMoreVisibleVertical = false;
                // Orientation 1 is vertical. For example, a measured height of 300 gives a
                // threshold of 150 by integer division, so a visible height of 151 counts and 150
                // does not.
                if (orientation != 1 || com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect) <= itemView.getMeasuredHeight() / 2) {
                    isHalfOrMoreVisibleVertical = false;
                } else {
                    isHalfOrMoreVisibleVertical = true;
                }
                boolean isHalfOrMoreVisibleHorizontal = false;
                // Orientation 0 is horizontal and uses the width the same way. Any other value,
                // such as the -1 that reportVisibleItems uses for unhandled managers, leaves both
                // flags false.
                if (orientation == 0 && com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect) > itemView.getMeasuredWidth() / 2) {
                    isHalfOrMoreVisibleHorizontal = true;
                }
                if (isHalfOrMoreVisibleVertical || isHalfOrMoreVisibleHorizontal) {
                    intersect = true;
                } else {
                    intersect = false;
                }
                RecyclerView recyclerView2 = this.recyclerView;
                // Sends false rather than skipping, so the listener hears about every checked
                // position.
                if (!localVisibility || !this.exposeEnabled || !intersect) {
                    this.itemExposeListener.onItemViewVisible(recyclerView2, false, position);
                } else {
                    this.itemExposeListener.onItemViewVisible(recyclerView2, true, position);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw statement only satisfies the compiler while the
            // original throwable escapes unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collapses a staggered grid's per-span first and last visible positions into one range made
     * of the smallest first and the largest last. For example, spans with firsts {4, 3} and lasts
     * {9, 10} give {3, 10}.
     */
    public final int[] getStaggeredVisibleRange(StaggeredGridLayoutManager manager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (int[]) surgeon.surgeon$dispatch("7", new Object[]{this, manager});
        }
        // One slot per span; the manager fills both arrays in place.
        int[] firstPositions = new int[manager.getSpanCount()];
        int[] lastPositions = new int[manager.getSpanCount()];
        manager.findFirstVisibleItemPositions(firstPositions);
        manager.findLastVisibleItemPositions(lastPositions);
        return getMinAndMaxValueInArray(firstPositions, lastPositions);
    }

    /**
     * Index 0 seeds each scan, so both arrays need at least one element.
     */
    private int[] getMinAndMaxValueInArray(int[] first, int[] last) {
        int minFirst;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (int[]) surgeon.surgeon$dispatch("8", new Object[]{this, first, last});
        }
        int minFirst2 = first[0];
        int maxLast = last[0];
        for (int i = 1; i < first.length; i++) {
            if (minFirst2 > first[i]) {
                minFirst = first[i];
            } else {
                minFirst = minFirst2;
            }
            minFirst2 = minFirst;
        }
        for (int i2 = 1; i2 < last.length; i2++) {
            if (maxLast < last[i2]) {
                maxLast = last[i2];
            }
        }
        return new int[]{minFirst2, maxLast};
    }

    /**
     * The listener is stored unconditionally. A scroll listener is added only if the RecyclerView
     * exists and is VISIBLE right now, so a list hidden at this call never gets one from it. Each
     * qualifying call adds one more scroll listener, and none is removed here.
     */
    public final void setItemExposeListener(OnItemExposeListener itemExposeListener2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, itemExposeListener2});
            return;
        }
        this.itemExposeListener = itemExposeListener2;
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                        return;
                    }
                    // These are the idle, dragging and settling states, so any state change
                    // triggers a full report.
                    if (newState == 0 || newState == 1 || newState == 2) {
                        ItemExposeManager.this.reportVisibleItems();
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, dx, dy});
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll delta, so the whole visible range is reported again
                    // each time the list moves.
                    ItemExposeManager.this.reportVisibleItems();
                }
            });
        }
    }

    /**
     * Reports every position from the first to the last visible one, but only while the list
     * itself is shown and has an on-screen rect. Exceptions during the scan are printed, not
     * rethrown.
     */
    public final void reportVisibleItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE && this.recyclerView.isShown() && this.recyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                // Stays {0, 0} for a manager of none of the handled types. Then only position 0 is
                // checked, with orientation -1, which reports it as not visible.
                int[] range = new int[2];
                RecyclerView.LayoutManager manager = this.recyclerView.getLayoutManager();
                int orientation = -1;
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayout = (LinearLayoutManager) manager;
                    ISurgeon rangeSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(rangeSurgeon, "5")) {
                        range = (int[]) rangeSurgeon.surgeon$dispatch("5", new Object[]{this, linearLayout});
                    } else {
                        range = new int[]{linearLayout.findFirstVisibleItemPosition(), linearLayout.findLastVisibleItemPosition()};
                    }
                    orientation = linearLayout.getOrientation();
                } else if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayout = (GridLayoutManager) manager;
                    ISurgeon rangeSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(rangeSurgeon, "6")) {
                        range = (int[]) rangeSurgeon.surgeon$dispatch("6", new Object[]{this, gridLayout});
                    } else {
                        range = new int[]{gridLayout.findFirstVisibleItemPosition(), gridLayout.findLastVisibleItemPosition()};
                    }
                    orientation = gridLayout.getOrientation();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredLayout = (StaggeredGridLayoutManager) manager;
                    range = getStaggeredVisibleRange(staggeredLayout);
                    orientation = staggeredLayout.getOrientation();
                }
                // Guards against a range from the hook that is null or too short.
                if (range != null && range.length >= 2) {
                    for (int i = range[0]; i <= range[1]; i++) {
                        // findViewByPosition can return null for a position with no laid-out view;
                        // reportItemExposure then makes no call.
                        reportItemExposure(manager.findViewByPosition(i), i, orientation);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is checked at runtime and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}
