/*
 * Builds a solid-color rounded-rectangle GradientDrawable whose corner radius is converted from
 * dip to pixels through DisplayUtil.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

import android.graphics.drawable.GradientDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class BackgroundShapeUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * f is unboxed with floatValue, so a null radius throws NullPointerException; i is used
     * directly as the fill color.
     */
    public static GradientDrawable createRoundedBackground(int i, Float f) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GradientDrawable) $surgeonFlag.surgeon$dispatch("1", new Object[]{Integer.valueOf(i), f});
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, the shape that setCornerRadius rounds.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(DisplayUtil.dipToPixel(f.floatValue()));
        return gradientDrawable;
    }
}
