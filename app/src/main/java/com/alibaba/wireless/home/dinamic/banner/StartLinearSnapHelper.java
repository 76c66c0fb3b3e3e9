/*
 * Snaps a horizontally scrolling list so that a child's left edge lines up with the left padding.
 * findSnapView picks the target: the first fully visible item if its left edge is not off screen,
 * otherwise the attached item nearest the padding. calculateDistanceToFinalSnap then gives the
 * horizontal offset that moves that view into place. Fling targeting is switched off, so snapping
 * happens only once scrolling settles. Vertical or non-linear layout managers get no snap view,
 * and the base class then does not snap.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps the left edge of a child to the left padding rather than centering it, as the base class
 * does.
 */
public class StartLinearSnapHelper extends LinearSnapHelper {
    /**
     * Returns the child with the smallest decorated start, not its absolute distance from the
     * start edge.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {

        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int absDistanceToStart = (childStart);

            if (absDistanceToStart < absClosest) {
                absClosest = absDistanceToStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Both entries start at zero, so a vertical layout manager gets {0, 0} and no scroll.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Positive scrolls content left, negative scrolls it right; e.g. decorated left 30 px
            // with 12 px left padding gives 18, and a child at -40 gives -52.
            int requiredScrollX = layoutManager.getDecoratedLeft(targetView)
                    - layoutManager.getPaddingLeft();
            out[0] = requiredScrollX;
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return super.createScroller(layoutManager);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View closestView = null;
        int min = Integer.MAX_VALUE;
        // Any other layout manager or orientation falls through to null, which means there is
        // nothing to snap to.
        if(layoutManager instanceof LinearLayoutManager && layoutManager.canScrollHorizontally()){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            final int firstCompletelyVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            if (firstVisibleItem != RecyclerView.NO_POSITION) {
                //dispose：获取到当前显示的第一个视图view
                //有几种情况，当前显示的第一个Item可能有些遮挡或者都没遮挡
                for (int i = firstVisibleItem; i < linearLayoutManager.getItemCount(); i++) {
                    // Positions with no attached view are skipped, so only laid-out children are
                    // compared.
                    final View currentView = linearLayoutManager.findViewByPosition(i);
                    if (currentView == null) {
                        continue;
                    }
                    //dispose：第一个全部显示
                    if (firstCompletelyVisibleItem != RecyclerView.NO_POSITION && firstCompletelyVisibleItem == i ){
                        // This tests against 0, not the left padding, so a fully visible first
                        // item inside the padding area still wins at once.
                        if (layoutManager.getDecoratedLeft(currentView) >= 0) {
                            return currentView;
                        }
                    }
                    //dispose：第一个部分显示
                    final int x = layoutManager.getDecoratedLeft(currentView) - layoutManager.getPaddingLeft();
                    //dispose：获取最靠近开始边视图view
                    if (Math.abs(x) < min) {
                        // Distance is compared as an absolute value, so a child 8 px left of the
                        // padding (x = -8) beats one 20 px to its right (x = 20).
                        min = Math.abs(x);
                        closestView = currentView;
                    }
                }
            }
            //dispose：如果前面没有获取到部分显示就获取到全部显示的前一个
            if (closestView == null){
                // This is the fallback when no attached view was found in the loop; the result can
                // still be null, which leaves the list where it stopped.
                closestView = linearLayoutManager.findViewByPosition(firstVisibleItem);
            }
            return closestView;
        }else {
            return null;
        }
    }

    /**
     * NO_POSITION turns off fling targeting, so a fling scrolls freely and only settles through
     * findSnapView.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
      return RecyclerView.NO_POSITION;
    }

}
