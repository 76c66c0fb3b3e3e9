/*
 * Layout-change listener that forwards the view and its eight new and old bounds to one of two
 * static handlers chosen by type. Code 0 goes to HaoHuoFragmentV2, and every other code goes to
 * ShimmerTransition.
 */
package com.alibaba.wireless.home.newb.fragment;

import android.view.View;

import com.amap.agenui.render.utils.ShimmerTransition;

public final class SwitchLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public SwitchLayoutChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                // The bounds are passed in the listener's order: new left, top, right, bottom,
                // then old left, top, right, bottom.
                HaoHuoFragmentV2.onLayoutChangeTask((HaoHuoFragmentV2) target, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
            default:
                ShimmerTransition.handleLayoutChange((ShimmerTransition) target, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
        }
    }
}
