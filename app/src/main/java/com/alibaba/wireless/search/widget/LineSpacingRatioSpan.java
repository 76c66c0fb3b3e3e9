/*
 * A LineHeightSpan that resizes each line to the font size plus an extra fraction of it. The
 * descent keeps its original share of the line height.
 */
package com.alibaba.wireless.search.widget;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LineSpacingRatioSpan implements LineHeightSpan {
    private static transient ISurgeon $surgeonFlag;
    public final int fontSize;

    public float lineSpacingRatio = 1.2f;

    public LineSpacingRatioSpan(int fontSize, float spacingRatio) {
        this.fontSize = fontSize;
        this.lineSpacingRatio = spacingRatio;
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(spanstartv), Integer.valueOf(v), fm});
            return;
        }

        // Metrics with no positive height are left unchanged.
        int oriHeight = fm.descent - fm.ascent;
        if (oriHeight <= 0) {
            return;
        }
        // 比例小于1时默认多留出20%的行高
        double ratio = 0.2;
        // Ratios of 1 or more add (ratio − 1) × fontSize. Anything below 1, including the 0 that
        // ETextView starts with, adds 20%.
        if(lineSpacingRatio >= 1){
            ratio = lineSpacingRatio - 1.0f;
        }
        // Example: fontSize 36 with ratio 1.5 gives 36 + 18 = 54. With ascent −38 and descent 10
        // (height 48), ratio2 is 1.125, so descent becomes round(11.25) = 11 and ascent becomes 11
        // − 54 = −43.
        int targetHeight = fontSize + (int)(ratio * fontSize);

        float ratio2 = (targetHeight * 1.0f) / oriHeight;
        int targetDescent = Math.round(fm.descent * ratio2);

        fm.descent = targetDescent;
        fm.ascent = fm.descent - targetHeight;
    }
}
