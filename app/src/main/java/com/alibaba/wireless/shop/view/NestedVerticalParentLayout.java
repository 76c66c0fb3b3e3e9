/*
 * CoordinatorLayout that records the start of any nested scroll in a public flag and declines
 * nested scrolls of the non-touch kind. Only touch-driven nested scrolls reach the children's
 * behaviors through the superclass.
 */
package com.alibaba.wireless.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NestedVerticalParentLayout extends CoordinatorLayout {
    /**
     * Static hook. When InstrumentAPI.support accepts a method's key, that method returns the
     * hook's dispatch result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public boolean hasTouch = false;

    public NestedVerticalParentLayout(@NonNull Context context) {
        super(context);
    }

    public NestedVerticalParentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedVerticalParentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, child, target, nestedScrollAxes, type});
        }
        // This is set before the type check, so the start of a non-touch scroll also marks it, and
        // this class never resets it.
        hasTouch = true;
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
    }
}
