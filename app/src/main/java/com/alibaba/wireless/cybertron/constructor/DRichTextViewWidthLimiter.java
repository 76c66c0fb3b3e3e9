/*
 * Runnable that, once posted, caps a FrameLayout's width at maxWidth pixels when its measured
 * width exceeds it.
 */
package com.alibaba.wireless.cybertron.constructor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DRichTextViewWidthLimiter implements Runnable {
     private static transient ISurgeon $surgeonFlag;
    public final FrameLayout layout;
    public final float maxWidth;

    public DRichTextViewWidthLimiter(FrameLayout frameLayout, float f) {
        this.layout = frameLayout;
        this.maxWidth = f;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        View view = this.layout;
        // Example: a measured width of 420 with maxWidth 300.7 sets the width to 300, while a
        // width at or below the cap is left unchanged.
        if (((float) view.getMeasuredWidth()) > this.maxWidth) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                // A view with no layout params first gets wrap-content params, so there is a width
                // to overwrite.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
            }
            // The width is changed and a layout pass is requested so the cap takes effect.
            layoutParams.width = (int) this.maxWidth;
            view.requestLayout();
        }
    }
}
