// Stand-in for the rich-text SDK class VerticalCenterSpan (com.taobao.android.pelrito.view.richtext.span, not in the tree): shifts the baseline so the glyphs (ascent to descent) sit centred in the font's full height (top to bottom).
package com.taobao.android.pelrito.view.richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class VerticalCenterSpan extends CharacterStyle implements PublicCloneable {

    public VerticalCenterSpan() {
        super();
    }

    public int getBaseLineShift(Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        return (metricsInt.top + metricsInt.bottom) / 2 - (metricsInt.ascent + metricsInt.descent) / 2;
    }

    @Override
    public Object clone() {
        return new VerticalCenterSpan();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift = getBaseLineShift(tp);
    }
}
