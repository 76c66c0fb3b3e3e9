/*
 * Lets one listener class serve two unrelated views. onTouch forwards the view and the event to a
 * static handler picked by kind, with target cast to that handler's type.
 */
package com.alibaba.wireless.newsearch.result.uikit;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.scan.view.CameraCaptureView;

// Shared touch listener; the kind picks which handler receives the target
public final class DispatchingTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public DispatchingTouchListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind 0 needs a QuickSearchNestedScrollHelper target, and any other kind goes to
        // CameraCaptureView, so a mismatched target throws ClassCastException.
        switch (this.kind) {
            case 0:
                return QH5NestedScrollHelper$onTouchListener$2.handleTouch((QuickSearchNestedScrollHelper) this.target, view, motionEvent);
            default:
                return CameraCaptureView.dispatchTouch((CameraCaptureView) this.target, view, motionEvent);
        }
    }
}
