/*
 * Character style that moves text vertically by the difference between the font's descent and
 * bottom. RoundedBackgroundReplacementSpan reads getBaseLineShift to shift its box the same way.
 */
package com.taobao.android.pelrito.view.richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

public class VerticalDescentSpan extends CharacterStyle implements PublicCloneable {

    public VerticalDescentSpan() {
        super();
    }

    public int getBaseLineShift(Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // With descent 7 and bottom 9 the shift is -2, which moves the text up by 2.
        return metricsInt.descent - metricsInt.bottom;
    }

    @NonNull
    @Override
    public Object clone() {
        return new VerticalDescentSpan();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        int descentCompensation = getBaseLineShift(tp);
        // Assigning overwrites any baselineShift set earlier instead of adding to it.
        tp.baselineShift = descentCompensation;
    }
}
