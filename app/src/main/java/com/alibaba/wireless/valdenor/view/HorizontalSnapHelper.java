/*
 * Snaps a horizontally scrolling RecyclerView so that one item's left edge lines up with the
 * list's start padding. findSnapView picks the item to align: the first fully visible item if it
 * sits on screen, otherwise the item whose left edge is nearest the padding.
 * calculateDistanceToFinalSnap returns the horizontal offset that SnapHelper then scrolls by.
 * findTargetSnapPosition returns NO_POSITION, so no fling target is chosen here. Each method first
 * checks the static ISurgeon hook and, if InstrumentAPI.support accepts that method's key, returns
 * the dispatcher's result instead.
 */
package com.alibaba.wireless.valdenor.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HorizontalSnapHelper extends SnapHelper {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (int[]) iSurgeon.surgeon$dispatch("1", new Object[]{this, layoutManager, view});
        }
        int[] iArr = new int[2];
        // For a horizontal manager, x is the view's decorated left edge minus the left padding;
        // for example, left 60 with padding 16 gives 44, a scroll right by 44 px. A manager that
        // cannot scroll horizontally gets {0, 0}, so no snap scroll happens.
        if (layoutManager.canScrollHorizontally()) {
            iArr[0] = layoutManager.getDecoratedLeft(view) - layoutManager.getPaddingLeft();
            iArr[1] = 0;
        }
        return iArr;
    }

    @Override
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this, layoutManager});
        } else if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return null;
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            View view = null;
            if (findFirstVisibleItemPosition != -1) {
                // Pick the item whose left edge is closest to the start padding
                int i = Integer.MAX_VALUE;
                for (int i2 = findFirstVisibleItemPosition; i2 < linearLayoutManager.getItemCount(); i2++) {
                    View findViewByPosition = linearLayoutManager.findViewByPosition(i2);
                    if (findViewByPosition == null) {
                        continue;
                    } else if (findFirstCompletelyVisibleItemPosition != -1 && findFirstCompletelyVisibleItemPosition == i2 && layoutManager.getDecoratedLeft(findViewByPosition) >= 0) {
                        return findViewByPosition;
                    } else {
                        int decoratedLeft = layoutManager.getDecoratedLeft(findViewByPosition) - layoutManager.getPaddingLeft();
                        // Strict less-than keeps the earlier position on a tie, for example
                        // distances 20 and -20.
                        if (Math.abs(decoratedLeft) < i) {
                            view = findViewByPosition;
                            i = Math.abs(decoratedLeft);
                        }
                    }
                }
            }
            // If every lookup returned null, the result falls back to the first visible position's
            // view, which can itself be null.
            return view == null ? linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition) : view;
        }
    }

    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int i, int i2) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "4") ? ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, layoutManager, Integer.valueOf(i), Integer.valueOf(i2)})).intValue() : RecyclerView.NO_POSITION;
    }
}
