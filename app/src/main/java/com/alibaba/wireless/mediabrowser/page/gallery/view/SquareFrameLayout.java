/*
 * Makes a FrameLayout as tall as it is wide by measuring it with the width spec in both
 * directions; the constructors only forward to FrameLayout.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 宽高相同的 FrameLayout
 */

public class SquareFrameLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The incoming height spec is ignored: passing the width spec twice gives the height the same
     * mode and size, so an exact 300px width measures as 300x300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Set a square layout.
        super.onMeasure(widthMeasureSpec,
                widthMeasureSpec);
    }
}
