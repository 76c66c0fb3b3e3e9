// Stand-in for the rich-text SDK class VerticalTopSpan (com.taobao.android.pelrito.view.richtext.span, not in the tree): shifts the baseline up so the glyph top (ascent) sits at the font's highest extent (top).
package com.taobao.android.pelrito.view.richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class VerticalTopSpan extends CharacterStyle implements PublicCloneable {

    public VerticalTopSpan() {
        super();
    }

    public int getBaseLineShift(Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        return metricsInt.top - metricsInt.ascent;
    }

    @Override
    public Object clone() {
        return new VerticalTopSpan();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift = getBaseLineShift(tp);
    }
}
