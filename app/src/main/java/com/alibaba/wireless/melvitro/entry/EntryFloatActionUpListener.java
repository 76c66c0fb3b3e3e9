package com.alibaba.wireless.melvitro.entry;

import android.view.MotionEvent;

/**
 * Drag listener of the global entry icon: dragging collapses the expanded banner; releasing is
 * left to the view's own handling.
 */
public class EntryFloatActionUpListener implements EntryFloatView.IActionListener {
    private final EntryFloatView floatView;

    public EntryFloatActionUpListener(EntryFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onActionMove(MotionEvent event) {
        floatView.closeBanner();
    }

    @Override
    public boolean onActionUp(MotionEvent event) {
        return false;
    }
}
