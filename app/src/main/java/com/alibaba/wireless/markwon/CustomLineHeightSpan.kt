package com.alibaba.wireless.markwon

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 *
 * JUST DEMO SPAN, if need to update lineheight, copy into your SPAN YOU WANNA
 * UPDATE
 *
 */
class CustomLineHeightSpan(): LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        // A line made of only its newline is shrunk to 40% of its font height. For example, an
        // ascent of -20 becomes -8 and a descent of 5 becomes 2, since toInt truncates toward
        // zero.
        if (end - start == 1
            && text[end - 1] == '\n'
        ) {
            fm.descent = (fm.descent * 0.4).toInt()
            fm.ascent = (fm.ascent * 0.4).toInt()

            fm.bottom = (fm.bottom * 0.4).toInt()
            fm.top = (fm.top * 0.4).toInt()
        }
    }
}
