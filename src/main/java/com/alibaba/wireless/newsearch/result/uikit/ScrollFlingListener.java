/*
 * Reacts to a web view's scroll reports by flinging the nested-scroll helper's header when a
 * single scroll step is large enough, and never intercepts touches. Each callback first defers to
 * its hook.
 */
package com.alibaba.wireless.newsearch.result.uikit;

import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import org.jetbrains.annotations.Nullable;

public final class ScrollFlingListener implements AliWebView.InteractionListener {
    private static transient ISurgeon $surgeonFlag;
    public final QuickSearchNestedScrollHelper helper;

    public ScrollFlingListener(QuickSearchNestedScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void OnScrollChanged(int i, int i2, int i3, int i4) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        // Scrolling up past the threshold flings the header
        int deltaY = i2 - i4;
        if (deltaY < 0 && Math.abs(deltaY) > this.helper.flingThreshold) {
            // With scrollState −30 and density 3, the fling gets 0, 90 and 180; the sign of
            // scrollState is dropped.
            this.helper.header.fling(0, (int) (Math.abs(this.helper.scrollState) * this.helper.density), Math.abs(this.helper.scrollState) * 2 * this.helper.density);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(@Nullable MotionEvent motionEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, motionEvent})).booleanValue();
        }
        // Touches are never intercepted unless the hook answers id "1".
        return false;
    }
}
