/*
 * Adjusts nested flings for an AppBarLayout: it flips the fling direction to match the last scroll
 * and decides when a downward fling from a RecyclerView counts as consumed. onNestedPreScroll
 * records the sign of each scroll delta. onNestedFling uses that record, then passes the adjusted
 * values to the stock behavior. Until a first pre-scroll arrives, the recorded direction is false,
 * meaning not positive.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.AppBarLayout;

/**
 * app bar layout的Behavior
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    private static transient ISurgeon $surgeonFlag;
    /**
     * First visible adapter position above which a downward fling is marked consumed. Positions 0
     * through 3 leave it unconsumed.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the latest pre-scroll dy was positive. A dy of zero or below stores false.
     */
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout appBarLayout,
                                 View target, float velocityX, float velocityY,
                                 boolean consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed});
        }
        // Aligns the fling sign with the last scroll. After dy = 12, a velocityY of -800 becomes
        // 800; after dy = -5, a velocityY of 800 becomes -800. Zero velocity is never flipped.
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            velocityY = velocityY * -1;
        }
        // Only negative flings from a RecyclerView replace consumed: a first visible item at
        // adapter position 5 gives true, and one at position 2 gives false. Other targets keep the
        // caller's value.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout appBarLayout,
                                  View target, int dx, int dy, int[] consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, coordinatorLayout, appBarLayout, target, dx, dy, consumed});
            return;
        }
        // dy is recorded after super runs, whether or not the app bar used any of it, so the next
        // fling compares against this gesture's direction.
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}
