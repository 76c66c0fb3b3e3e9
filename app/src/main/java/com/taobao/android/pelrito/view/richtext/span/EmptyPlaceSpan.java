/*
 * Replacement span that reserves a fixed horizontal gap in a line of text; layout asks getSize for
 * the width and gets the constructor value, while draw paints nothing.
 */
package com.taobao.android.pelrito.view.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EmptyPlaceSpan extends ReplacementSpan {

    private final int mWidth;

    public EmptyPlaceSpan(int mWidth) {
        this.mWidth = mWidth;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The same width is returned whatever text the span covers, and fm is not touched.
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 空实现，不绘制任何内容，只占据 mWidth 的宽度
    }
}
