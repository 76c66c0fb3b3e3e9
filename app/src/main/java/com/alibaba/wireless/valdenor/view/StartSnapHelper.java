/*
 * Snaps a horizontal LinearLayoutManager list so that a chosen item's left edge ends up at the
 * list's left padding. RecyclerView's SnapHelper calls findSnapView when scrolling settles, then
 * calls calculateDistanceToFinalSnap to get the remaining scroll for that view. Because
 * findTargetSnapPosition returns -1, flings are left to run freely and the snap is applied only
 * after they stop.
 */
package com.alibaba.wireless.valdenor.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class StartSnapHelper extends SnapHelper {
    /**
     * Each method first hands its call to a registered InstrumentAPI handler for its id, when one
     * exists.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int[]) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, layoutManager, targetView});
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            //通过一系列的计算，把适配器中的目标Item,通过smoothScrollBy方法到起始位置
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
            out[1] = 0;
        } else {
            // Lists that cannot scroll horizontally get no snap movement on either axis.
            out[0] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, layoutManager});
        }
        // Other layout managers, and vertical ones below, return null, which tells SnapHelper not
        // to snap.
        if (!(layoutManager instanceof LinearLayoutManager)) return null;
        View targetView = null;
        if (layoutManager.canScrollHorizontally()) {
            int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int firstCompletelyPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            int minStartLeft = Integer.MAX_VALUE;
            //找到离开始位置最近的View
            if (firstPosition != RecyclerView.NO_POSITION) {
                // The scan starts at the first visible position; positions that are not laid out
                // have no view and are skipped.
                for (int i = firstPosition; i < ((LinearLayoutManager) layoutManager).getItemCount(); i++) {
                    View v = ((LinearLayoutManager) layoutManager).findViewByPosition(i);
                    if (v == null) continue;
                    // The first fully visible item is taken outright when its decorated left is
                    // not negative, so it is preferred over a clipped item that may be nearer the
                    // start.
                    if (firstCompletelyPosition != RecyclerView.NO_POSITION && firstCompletelyPosition == i && layoutManager.getDecoratedLeft(v) >= 0) {
                        targetView = v;
                        break;
                    }
                    // Otherwise the item whose left edge lies nearest the padding start, by
                    // absolute distance, is kept.
                    int startLeft = layoutManager.getDecoratedLeft(v) - layoutManager.getPaddingLeft();
                    if (Math.abs(startLeft) < minStartLeft) {
                        minStartLeft = Math.abs(startLeft);
                        targetView = v;
                    }
                }
            }
            // When nothing matched, the first visible item is used, and that lookup may itself
            // return null.
            if (targetView == null) {
                //没找到这去第一个View
                targetView = ((LinearLayoutManager) layoutManager).findViewByPosition(firstPosition);
            }
        }
        return targetView;
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, layoutManager, helper});
        }
        int childCount = layoutManager.getChildCount();
        if (childCount == 0)
            return null;

        View closestView = null;
        int startest = Integer.MAX_VALUE;

        helper.getStartAfterPadding();
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart < startest) {
                startest = childStart;
                closestView = child;
            }
        }
        return closestView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, layoutManager, velocityX, velocityY});
        }
        return -1;
    }

}
