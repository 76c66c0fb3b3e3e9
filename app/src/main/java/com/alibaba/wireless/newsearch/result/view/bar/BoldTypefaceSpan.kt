/*
 * Applies the default bold typeface to the paint in both the measure and draw passes, so spanned
 * text is laid out at the same width it is drawn.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * 加粗字体 Span，同时作用于测量与绘制。
 */
class BoldTypefaceSpan : MetricAffectingSpan() {
    private val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)

    /**
     * 绘制阶段强制应用粗体字族。
     */
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = boldTypeface
    }

    /**
     * 测量阶段同步应用，保证宽度计算正确。
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = boldTypeface
    }
}
