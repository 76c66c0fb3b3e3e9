/*
 * Passes a fling between nested RecyclerViews once the parent list sits at its bottom but not its
 * top. A scroll on the parent itself flings its last nested list, and a scroll on a nested list
 * that is back at its top flings the parent. Either fling uses half of the velocity last stored
 * through setVelocityY.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

public final class NestedScrollListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by setVelocityY and never reset after a fling, so later scroll events reuse the
     * same value until it is set again.
     */
    public int pendingVelocityY = 0;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i)});
            return;
        }
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if (recyclerView instanceof NestedRecyclerView) {
            NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) recyclerView;
            NestedRecyclerView parentRecyclerView = nestedRecyclerView.getParentRecyclerView(recyclerView);
            if (parentRecyclerView != null) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "3")) {
                    iSurgeon2.surgeon$dispatch("3", new Object[]{this, parentRecyclerView, recyclerView});
                } else if (!parentRecyclerView.isReachTop() && parentRecyclerView.isReachBottom()) {
                    // The listener may be attached to the parent itself, which
                    // getParentRecyclerView then returns; in that case the last nested list
                    // receives the fling.
                    if (parentRecyclerView == recyclerView) {
                        NestedRecyclerView lastRecyclerView = parentRecyclerView.getLastRecyclerView();
                        if (lastRecyclerView != null) {
                            lastRecyclerView.fling(0, (int) (((double) this.pendingVelocityY) * 0.5d));
                        }
                    } else if (nestedRecyclerView.isReachTop() && this.pendingVelocityY != 0) {
                        // A zero velocity skips this branch, so the parent is never flung with 0;
                        // isScrollDown is cleared before the fling starts.
                        parentRecyclerView.isScrollDown = false;
                        parentRecyclerView.fling(0, (int) (((double) this.pendingVelocityY) * 0.5d));
                    }
                }
            }
        }
    }

    public final void setVelocityY(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.pendingVelocityY = i;
    }
}
