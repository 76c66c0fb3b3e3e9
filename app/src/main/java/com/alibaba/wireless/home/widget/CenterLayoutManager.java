/*
 * A linear layout manager whose smooth scrolls stop with the target item centered in the list, not
 * just brought into view. smoothScrollToPosition creates a CenterSmoothScroller for the requested
 * position. That scroller's overrides set where the item stops and how fast the scroll runs.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CenterLayoutManager extends LinearLayoutManager {

    private static transient ISurgeon $surgeonFlag;

    public static final class CenterSmoothScroller extends LinearSmoothScroller {

        private static transient ISurgeon $surgeonFlag;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * snapPreference is ignored: the result is always the offset that moves the view's center
         * onto the box's center. Example: a box from 0 to 1000 and a view from 800 to 1000 give
         * 500 minus 900, so -400, shifting the item 400 pixels toward the start. The halves use
         * integer division, which rounds toward zero.
         */
        @Override // androidx.recyclerview.widget.LinearSmoothScroller
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(viewStart), Integer.valueOf(viewEnd), Integer.valueOf(boxStart), Integer.valueOf(boxEnd), Integer.valueOf(snapPreference)})).intValue();
            }
            // Distance from the view's center to the box's center
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        /**
         * Returns milliseconds per pixel: at 480 dpi this is 0.125, so travelling 1000 pixels
         * takes about 125 ms.
         */
        @Override // androidx.recyclerview.widget.LinearSmoothScroller
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Float) surgeon.surgeon$dispatch("2", new Object[]{this, displayMetrics})).floatValue();
            }
            return 60.0f / displayMetrics.densityDpi;
        }
    }

    public CenterLayoutManager(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, state, Integer.valueOf(i)});
        } else if (recyclerView != null) {
            CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            centerSmoothScroller.setTargetPosition(i);
            startSmoothScroll(centerSmoothScroller);
        }
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
