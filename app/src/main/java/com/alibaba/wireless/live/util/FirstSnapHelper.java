/*
 * Snap helper for a LinearLayoutManager list. When the first visible item is only partly on
 * screen, a settle scrolls so the first fully visible item lands at the left edge. Finding the
 * snap view is left to LinearSnapHelper, and only the distance calculation is replaced.
 */
package com.alibaba.wireless.live.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class FirstSnapHelper extends LinearSnapHelper {

    private OrientationHelper mHorizontalHelper;

    /**
     * Ignores targetView and works from the layout manager's positions. Example: item 3 is cut off
     * at the left and item 4 is fully visible with left 120, so the result is {120, 0} and the
     * list scrolls 120 px to bring item 4 to the edge. When both positions are equal, for instance
     * the first item is already whole, the result is {0, 0} and nothing moves.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstCompletelyVisiblePosition = (linearLayoutManager).findFirstCompletelyVisibleItemPosition();
            int firstVisiblePosition = (linearLayoutManager).findFirstVisibleItemPosition();
            if (firstCompletelyVisiblePosition != firstVisiblePosition) {
                View child = layoutManager.findViewByPosition(firstCompletelyVisiblePosition);
                if (child != null) {
                    out[0] = child.getLeft();
                    // Vertical distance is always zero; only horizontal snapping is done.
                    out[1] = 0;
                    return out;
                }
            }
        }
        out[0] = 0;
        out[1] = 0;
        return out;
    }

    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

}
