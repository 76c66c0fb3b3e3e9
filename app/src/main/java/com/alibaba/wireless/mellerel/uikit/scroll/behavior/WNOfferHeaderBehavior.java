/*
 * A CoordinatorLayout behavior for a header view that takes part only in vertical nested scrolls.
 * CoordinatorLayout calls onStartNestedScroll when a scrolling child begins a gesture, and a true
 * result makes it route that gesture's onNestedPreScroll calls here. Each method first gives the
 * static $surgeonFlag the call and runs its own body only when InstrumentAPI reports no support
 * for that method's key.
 */
package com.alibaba.wireless.mellerel.uikit.scroll.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.feature.view.TRecyclerView;

public class WNOfferHeaderBehavior extends CoordinatorLayout.Behavior<View> {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferHeaderBehavior() {
    }

    public WNOfferHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, coordinatorLayout, child, directTargetChild, target, nestedScrollAxes});
        }
        // The axes are compared with ==, not as a bit mask, so a scroll started with both
        // horizontal and vertical axes is refused and no pre-scroll calls follow for it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, coordinatorLayout, child, target, dx, dy, consumed});
            return;
        }
        if (target != null && target instanceof TRecyclerView) {
            TRecyclerView recyclerView = ((TRecyclerView) target);
            recyclerView.getItemCount();
        }
    }
}
