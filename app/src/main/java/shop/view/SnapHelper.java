/*
 * Snaps a horizontal list so that the chosen child lines up with the list's padded start.
 * findSnapView picks the child and calculateDistanceToFinalSnap returns the scroll offset for it;
 * both share one lazily created horizontal OrientationHelper. Every method first hands the call to
 * surgeon$dispatch when InstrumentAPI.support reports a handler for its key.
 */
package shop.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SnapHelper extends PagerSnapHelper {
    private static transient ISurgeon $surgeonFlag;
    public OrientationHelper horizontalHelper;

    @Override
    @Nullable
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (int[]) iSurgeon.surgeon$dispatch("1", new Object[]{this, layoutManager, targetView});
        } else if (layoutManager.canScrollHorizontally()) {
            int[] out = new int[2];
            OrientationHelper helper = this.getHorizontalHelper(layoutManager);
            int childWidth = helper.getDecoratedMeasurement(targetView);
            int childStart = helper.getDecoratedStart(targetView);
            int containerStart = helper.getStartAfterPadding();
            // Both terms use the same childWidth / 2, so the halves cancel and out[0] equals
            // childStart minus containerStart; out[1] stays 0. For example, start 120, width 300
            // and padding 20 give 120 + 150 - 170 = 100, scrolling the child's left edge onto the
            // padded start.
            int containerCenter = childWidth / 2 + containerStart;
            out[0] = childStart + childWidth / 2 - containerCenter;
            return out;
        } else {
            // Layouts that cannot scroll horizontally fall back to PagerSnapHelper's own
            // calculation.
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

    @Override
    @Nullable
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this, layoutManager});
        } else if (layoutManager.canScrollHorizontally()) {
            int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                return null;
            } else {
                View closestChild = null;
                OrientationHelper v = this.getHorizontalHelper(layoutManager);
                int containerStart = v.getStartAfterPadding();
                // The reference point is the padded start plus half the first child's width; with
                // equally wide children this picks the child whose start is nearest the padded
                // start, matching the offset calculation above.
                int childCenter = v.getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2 + containerStart;
                int distanceFromCenter = Integer.MAX_VALUE;
                for (int i = 0; i < childCount; ++i) {
                    View currentView = layoutManager.getChildAt(i);
                    int currentViewStart = v.getDecoratedStart(currentView);
                    int currentViewCenter = v.getDecoratedMeasurement(currentView) / 2 + currentViewStart;
                    int absDistanceFromCenter = Math.abs(currentViewCenter - childCenter);
                    // Strict less-than keeps the earlier child on a tie.
                    if (absDistanceFromCenter < distanceFromCenter) {
                        distanceFromCenter = absDistanceFromCenter;
                        closestChild = currentView;
                    }
                }
                return closestChild;
            }
        } else {
            // Layouts that cannot scroll horizontally get no snap target here.
            return null;
        }
    }

    public final OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (OrientationHelper) iSurgeon.surgeon$dispatch("3", new Object[]{this, layoutManager});
        }
        // The helper is built from the first layout manager passed in and reused afterwards, even
        // if a different manager is passed later.
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return this.horizontalHelper;
    }
}
