/*
 * Builds a GradientDrawable from a color array and orientation, with a separate radius for each
 * corner and an opacity. getGradientDrawable converts the four dip radii to pixels, expands them
 * into the eight-value radius array and turns the 0–1 opacity into a 0–255 alpha.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class GradientDrawableUtils {
    /**
     * When InstrumentAPI.support accepts this for id "1", getGradientDrawable hands all its
     * arguments to surgeon$dispatch and returns that result instead.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * startRadius lands on the top-left corner, endRadius on the top-right, bTRightRadius on the
     * bottom-right and bTLeftRadius on the bottom-left. Each corner repeats one value for its x
     * and y radius, so every corner is a circular arc.
     */
    public static GradientDrawable getGradientDrawable(Context mContext, float startRadius, float endRadius, float bTLeftRadius, float bTRightRadius, GradientDrawable.Orientation gradientDrawableOrientation, int[] colors, float bgAlpha) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (GradientDrawable) iSurgeon.surgeon$dispatch("1", new Object[]{mContext, Float.valueOf(startRadius), Float.valueOf(endRadius), Float.valueOf(bTLeftRadius), Float.valueOf(bTRightRadius), gradientDrawableOrientation, colors, Float.valueOf(bgAlpha)});
        }
        startRadius = (float) DensityUtil2.dipToPixel(startRadius);
        endRadius = (float) DensityUtil2.dipToPixel(endRadius);
        bTLeftRadius = (float) DensityUtil2.dipToPixel(bTLeftRadius);
        bTRightRadius = (float) DensityUtil2.dipToPixel(bTRightRadius);
        // corner order: top-left, top-right, bottom-right, bottom-left
        float[] radius = new float[]{startRadius, startRadius, endRadius, endRadius, bTRightRadius, bTRightRadius, bTLeftRadius, bTLeftRadius};
        GradientDrawable gradientDrawable = new GradientDrawable(gradientDrawableOrientation, colors);
        gradientDrawable.setCornerRadii(radius);
        // bgAlpha is scaled to 0–255 and truncated. For example, 1.0 gives 255 and 0.5 gives 127
        // (from 127.5).
        gradientDrawable.setAlpha((int) (255.0f * bgAlpha));
        return gradientDrawable;
    }
}
