/*
 * Runnable that enlarges a view's touch target by installing a TouchDelegate on its parent; it is
 * meant to be posted so the hit rectangle is read after layout.
 */
package com.alibaba.wireless.aisearch.input;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TouchAreaExpander implements Runnable{
    public final View targetView;
    public final int offset;
    public final View parentView;

    public TouchAreaExpander(View targetView, int offset, View parentView) {
        this.targetView = targetView;
        this.offset = offset;
        this.parentView = parentView;
    }
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            final Rect touchRect = new Rect();
            targetView.getHitRect(touchRect);
            touchRect.left -= offset;
            touchRect.top -= offset;
            touchRect.right += offset;
            touchRect.bottom += offset;
            TouchDelegate touchDelegate = new TouchDelegate(touchRect, targetView);
            parentView.setTouchDelegate(touchDelegate);
        } else {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
