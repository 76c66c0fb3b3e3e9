package com.alibaba.wireless.image.phenix;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AspectRatioMeasure {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Updates the <code>widthMeasureSpec</code> and <code>heightMeasureSpec</code>
     * based on the aspect ratio using the size values present from the other spec.
     * If the width layout param is 0 or <code>WRAP_CONTENT</code>, it sets the width to
     * the size from the height measure spec times the aspect ratio.
     * <p>If the height layout param is one of the two constants, it sets the height to
     * the size from the width measure spec divided by the aspect ratio.
     * @param spec              The measure spec to updated
     * @param aspectRatio       The aspect ratio to be applied
     * @param lp                The layout params for the view
     * @param widthPaddings     The left and right paddings on the view
     * @param heightPaddings    The top and bottom paddings on the view
     */
    public static void updateMeasureSpec(Spec spec, float aspectRatio, ViewGroup.LayoutParams lp,
                                         int widthPaddings, int heightPaddings) {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook claims slot "1", the whole calculation below is skipped
        // and the call is forwarded with all five arguments.
        if (!InstrumentAPI.support(surgeon, "1")){
            // No change is required
            if (aspectRatio <= 0.0f || lp == null) {
                return;
            }

            // Height takes precedence: when both layout dimensions are 0 or WRAP_CONTENT, only the
            // height is derived and the width spec is left untouched.
            if (shouldAdjust(lp.height)) {
                int widthSize = View.MeasureSpec.getSize(spec.width);
                // Ratio is width over height. Example: width 320, paddings 20 horizontal and 10
                // vertical, ratio 1.5 gives (300 / 1.5) + 10 = 210; the cast truncates any
                // fraction.
                int suggestedHeightSize = (int) ((widthSize - widthPaddings) / aspectRatio + heightPaddings);
                // resolveSize keeps the result within the parent's constraint, so an AT_MOST or
                // EXACTLY height spec can shrink or override the suggestion.
                int heightSize = View.resolveSize(suggestedHeightSize, spec.height);
                spec.height = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
            } else if (shouldAdjust(lp.width)) {
                int heightSize = View.MeasureSpec.getSize(spec.height);
                // Example: height 210, vertical paddings 10, horizontal paddings 20, ratio 1.5
                // gives 200 * 1.5 + 20 = 320.
                int suggestedWidthSize = (int) ((heightSize - heightPaddings) * aspectRatio + widthPaddings);
                int widthSize = View.resolveSize(suggestedWidthSize, spec.width);
                spec.width = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            }
        }else {
            surgeon.surgeon$dispatch("1", new Object[]{spec, aspectRatio, lp, widthPaddings, heightPaddings});
        }


    }

    /**
     * True only for 0 (the weighted or match-constraint case) and WRAP_CONTENT; MATCH_PARENT and
     * fixed sizes are never adjusted.
     */
    private static boolean shouldAdjust(int layoutDimension) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")){
            return layoutDimension == 0 || layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT;
        }else {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{layoutDimension})).booleanValue();
        }

    }

    public static class Spec {
        public int width;
        public int height;
    }
}
