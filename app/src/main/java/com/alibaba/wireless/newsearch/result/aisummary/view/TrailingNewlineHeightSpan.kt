/*
 * Sets the height of lines made of a single newline character to lineHeight pixels and leaves all
 * other lines untouched.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Paint
import android.text.style.LineHeightSpan

class TrailingNewlineHeightSpan(
    private val lineHeight: Int
) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt
    ) {
        if (end - start == 1 && text[end - 1] == '\n') {
            // Integer halving puts the odd pixel below: 21 gives top -10 and bottom 11.
            val top = -(lineHeight / 2)
            val bottom = lineHeight + top
            fm.top = top
            fm.ascent = top
            fm.descent = bottom
            fm.bottom = bottom
        }
    }

}
