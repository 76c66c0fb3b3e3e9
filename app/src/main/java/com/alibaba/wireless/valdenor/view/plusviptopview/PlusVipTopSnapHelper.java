/*
 * Snaps a horizontally scrolling list so the chosen child's start edge lines up with the start
 * padding, unlike PagerSnapHelper, which centres. findSnapView picks the child closest to that
 * start-aligned slot, and calculateDistanceToFinalSnap returns how far to scroll to put it there.
 * Both get their OrientationHelper from a field that is created on first use and then cached.
 * Layouts that don't scroll horizontally get no snap view here; only calculateDistanceToFinalSnap
 * defers to PagerSnapHelper for them.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PlusVipTopSnapHelper extends PagerSnapHelper {
	private static transient ISurgeon $surgeonFlag;

    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {

        	return (int[]) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, layoutManager, targetView});
        }
        if (layoutManager.canScrollHorizontally()) {

            int[] out = new int[2];
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // The half-width terms cancel, leaving the start minus the start padding. A child
            // starting at 120px with 16px padding gives out[0] = 104, and out[1] stays 0.
            out[0] = ((helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2)) - (helper.getStartAfterPadding() + (helper.getDecoratedMeasurement(targetView) / 2)));
            return out;
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {

        	return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, layoutManager});
        }
        if (layoutManager.canScrollHorizontally()) {

            int childCount = layoutManager.getChildCount();
            if(childCount != 0){

            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Center of a child aligned to the start edge; the child closest to it snaps
            int center = (helper.getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2) + helper.getStartAfterPadding();
            int minDistance = Integer.MAX_VALUE;
            View closestView = null;
		    for (int i = 0; i < childCount; i++) {

		        View child = layoutManager.getChildAt(i);

		        // Example with 300px children and no padding: center is 150. A child starting at
		        // -200 has its middle at -50, a distance of 200. One starting at 100 has a
		        // distance of 100 and wins.
		        int distanceFromCenter = Math.abs(((helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2)) - center));

		        if (distanceFromCenter < minDistance) {
		            minDistance = distanceFromCenter;
		            closestView = child;
		        }
		    }
		    return closestView;
            }
        }
        return null;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {

        	return (OrientationHelper) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, layoutManager});
        }
        // Created on the first call and reused afterwards.
        if (this.mHorizontalHelper == null) {
            this.mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.mHorizontalHelper;
    }
}
