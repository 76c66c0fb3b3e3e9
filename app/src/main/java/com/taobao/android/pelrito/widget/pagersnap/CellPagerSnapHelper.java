/*
 * Makes RecyclerView snapping center each target cell in the container, so cells of differing
 * sizes still land centered. The snap machinery of PagerSnapHelper passes the chosen target view
 * to calculateDistanceToFinalSnap. For each axis that can scroll, it gets a cached
 * OrientationHelper and measures how far the cell's center lies from the container's center with
 * distanceToCenter. The caches are rebuilt whenever a different layout manager is passed in.
 */
package com.taobao.android.pelrito.widget.pagersnap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 模仿 PagerSnapHelper , 实现控制滚动的每个页面居中. 适用于每个子cell 大小不一致的情况.
 */
public class CellPagerSnapHelper extends PagerSnapHelper {

    @Nullable
    private CellPagerSnapOrientationHelper mMyVerticalHelper;
    @Nullable
    private CellPagerSnapOrientationHelper mMyHorizontalHelper;

    public CellPagerSnapHelper() {
    }

    // Distance between the center of the target view and the center of the container.
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView,
                                 OrientationHelper cellPagerSnapHelper) {

        // Midpoint of the decorated child, margins and decorations included. For example, start
        // 100 and measurement 300 give 250.
        final int childStart = cellPagerSnapHelper.getDecoratedStart(targetView);
        final int childMidpoint = cellPagerSnapHelper.getDecoratedMeasurement(targetView) / 2 + childStart;

        final int midpoint;
       // With clipping, the center is taken over the space inside the padding. For example, start
       // padding 20 and total space 960 give 500.
       if ( layoutManager.getClipToPadding() ) {
            final int containerStart = cellPagerSnapHelper.getStartAfterPadding();
            midpoint = cellPagerSnapHelper.getTotalSpace() / 2 + containerStart;
        } else {
            // Without clipping, the center is half the end. For example, end 1000 gives 500.
            midpoint = cellPagerSnapHelper.getEnd() / 2;
        }

        // A positive value means the cell's center lies past the container's center, so snapping
        // scrolls forward. For example, 250 - 500 = -250 scrolls back 250 pixels.
        int difference = childMidpoint - midpoint;
        // Treat a difference of at most one pixel as already centered.
        if(Math.abs(difference)<=1){
            difference = 0;
        }
        return difference;
    }

    @NonNull
    private OrientationHelper getCellPagerSnapHorizontalHelper( @NonNull RecyclerView.LayoutManager layoutManager) {

        // An OrientationHelper is bound to one layout manager, so the cached helper is reused only
        // while the same instance (checked by reference) is passed. Otherwise it is rebuilt.
        if (mMyHorizontalHelper == null || mMyHorizontalHelper.getLayoutManager() != layoutManager) {
            mMyHorizontalHelper = CellPagerSnapOrientationHelper.createHorizontalHelper(layoutManager);
        }

        return mMyHorizontalHelper.getOrientationHelper();
    }

    @NonNull
    private OrientationHelper getCellPagerSnapVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mMyVerticalHelper == null || mMyVerticalHelper.getLayoutManager() != layoutManager) {
            mMyVerticalHelper = CellPagerSnapOrientationHelper.createVerticalHelper(layoutManager);
        }

        return mMyVerticalHelper.getOrientationHelper();
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[0] is the horizontal offset and out[1] the vertical one. An axis that cannot scroll
        // stays at 0, so snapping never moves along it.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getCellPagerSnapHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView,
                    getCellPagerSnapVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

}
