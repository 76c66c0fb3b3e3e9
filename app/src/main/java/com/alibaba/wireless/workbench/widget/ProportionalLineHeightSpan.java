/*
 * Makes every line this span covers baseSize enlarged by lineHeightRatio, however large the font
 * is. It rescales the font's ascent and descent to that height and keeps their proportion.
 */
package com.alibaba.wireless.workbench.widget;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ProportionalLineHeightSpan implements LineHeightSpan {
    private static transient ISurgeon $surgeonFlag;
    public final int baseSize;
    public float lineHeightRatio = 1.2f;

    public ProportionalLineHeightSpan(int baseSize, float ratio) {
        this.baseSize = baseSize;
        this.lineHeightRatio = ratio;
    }

    @Override
    public final void chooseHeight(CharSequence charSequence, int i, int i2, int i3, int i4, Paint.FontMetricsInt fontMetricsInt) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, charSequence, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), fontMetricsInt});
            return;
        }
        int i5 = fontMetricsInt.descent;
        int i6 = i5 - fontMetricsInt.ascent;
        // A zero or negative font height would break the division below, so the metrics are left
        // unchanged.
        if (i6 <= 0) {
            return;
        }
        //想要的行高
        int i7 = this.baseSize;
        // For example, baseSize 30 with ratio 1.5 gives 30 + 15 = 45. Any ratio below 1 falls back
        // to an extra 0.2, giving 30 + 6 = 36.
        int i8 = i7 + ((int) (((float) i7) * (lineHeightRatio >= 1.0f ? lineHeightRatio - 1.0f : 0.2)));
        //根据字体的行高，计算出该字体的行高应该设置多高
        float f = ((float) i8) * ((float) 1) / ((float) i6);
        //开始赋值
        fontMetricsInt.descent = Math.round((((float) i5) * f));
        // With ascent -24, descent 6 and target 45, the factor is 45 / 30 = 1.5. That gives
        // descent 9 and ascent -36.
        fontMetricsInt.ascent = fontMetricsInt.descent - i8;
    }
}
