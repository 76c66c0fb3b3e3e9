/*
 * Applies a depth effect to pager pages hosted by NewDetailV2Activity: a page ahead of the current
 * one (f > 0) is lifted and pushed back in Z, and every other case resets both offsets to zero.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;

import app.layout2.LayoutSizes;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void transformPage(@NonNull View view, float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, new Float(f)});
            return;
        }

        // Views whose context is some other activity keep whatever translation they already have.
        if (view.getContext() instanceof NewDetailV2Activity) {
            if (((NewDetailV2Activity) view.getContext()).isLowDevice() ||
                !LayoutSizes.INSTANCE.isDepthEnabled((NewDetailV2Activity)view.getContext(), ((NewDetailV2Activity) view.getContext()).getCurrentIndex()) ||
                f <= 0) {
                // The reset stops a page that returns to f <= 0 from keeping the offset it had
                // while ahead.
                view.setTranslationY(0);
                view.setTranslationZ(0);
            } else {
                // Example: a 1000 px page at f = 0.5 moves up 125 px and gets Z -0.5, so it draws
                // beneath the incoming page.
                view.setTranslationY(-0.25f * view.getHeight() * f);
                view.setTranslationZ(-f);
            }
        }
    }
}
