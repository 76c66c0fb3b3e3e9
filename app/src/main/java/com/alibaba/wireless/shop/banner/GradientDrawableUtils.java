/*
 * Builds a GradientDrawable from a colour array and an orientation, with a separate radius for
 * each corner given in dp and an alpha given as a fraction. The radii are converted to pixels
 * through DensityUtil2, packed into Android's eight-value corner array, and applied together with
 * the scaled alpha.
 */
package com.alibaba.wireless.shop.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class GradientDrawableUtils {

    public static GradientDrawable getGradientDrawable(Context context,
                                                       float leftTop,
                                                       float rightTop,
                                                       float leftBottom,
                                                       float rightBottom,
                                                       GradientDrawable.Orientation orientation,
                                                       int[] colors,
                                                       float alpha) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GradientDrawable) $surgeonFlag.surgeon$dispatch("1", new Object[]{context, new Float(leftTop), new Float(rightTop), new Float(leftBottom), new Float(rightBottom), orientation, colors, new Float(alpha)});
        }
        float topLeft = DensityUtil2.dipToPx(leftTop);
        float topRight = DensityUtil2.dipToPx(rightTop);
        float bottomLeft = DensityUtil2.dipToPx(leftBottom);
        float bottomRight = DensityUtil2.dipToPx(rightBottom);
        // setCornerRadii takes an x/y pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left. Both values of a pair are equal, so every corner is circular.
        // Note that bottomRight precedes bottomLeft here, unlike the parameter order.
        float[] cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};

        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setCornerRadii(cornerRadii);
        // Maps a 0..1 fraction onto 0..255 by truncation. For example, 0.5 gives 127.5 and becomes
        // 127. Values outside 0..1 are not clamped here.
        gradientDrawable.setAlpha((int) (alpha * 255));
        return gradientDrawable;
    }

    private static transient ISurgeon $surgeonFlag;
}
