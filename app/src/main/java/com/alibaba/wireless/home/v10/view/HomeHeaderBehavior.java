package com.alibaba.wireless.home.v10.view;

import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

/**
 * Touch handling for the home header: once the magnitude of the header's current offset reaches
 * the height of level 0, the event is reported as handled and the base behavior is skipped.
 */
public class HomeHeaderBehavior extends HeaderLayout.Behavior {
    // 热修复补丁分发入口
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, HeaderLayout child, MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, parent, child, ev});
        }
        int top = child.getCurrentOffset();
        int levelHeight = child.getLevelHeight(0);
        // E.g. a level height of 300 and an offset of -300 give 300 ≥ 300, so true is returned.
        if (Math.abs(top) >= levelHeight) {
            return true;
        }
        return super.onTouchEvent(parent, child, ev);
    }
}
