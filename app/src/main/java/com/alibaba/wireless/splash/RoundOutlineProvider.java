/*
 * Gives a view a rounded-rectangle outline over its full bounds unless an instrumentation hook
 * takes the call.
 */
package com.alibaba.wireless.splash;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * Clips the view to a rectangle with 9dp rounded corners that matches its current size.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void getOutline(View view, Outline outline) {
        ISurgeon surgeon = $surgeonFlag;
        // When support accepts key "1", the hook receives this provider, view and outline, and no
        // outline is set here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, outline});
            return;
        }
        // Uses the view's current size, so a 300x200 view gets a 300x200 outline whose corners are
        // 9dp converted to pixels.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil2.dp2px(9.0F));
    }
}
