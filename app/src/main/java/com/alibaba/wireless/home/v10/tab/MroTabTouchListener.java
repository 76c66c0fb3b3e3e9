package com.alibaba.wireless.home.v10.tab;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards every touch to MroTabAutoScrollingView.onPagerTouch; its return value decides whether
 * the touch is consumed.
 */
public final class MroTabTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MroTabAutoScrollingView.onPagerTouch(motionEvent, view);
    }
}
