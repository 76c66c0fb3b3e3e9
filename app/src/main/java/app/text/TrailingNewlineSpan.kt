/*
 * Shrinks a line made only of a trailing '\n' to 40% of its font-metric height, reducing the blank
 * gap after the text.
 */
package app.text

import android.graphics.Paint
import android.text.style.LineHeightSpan

// 修改文本末尾的\n 的 LineSpan
class TrailingNewlineSpan : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt,
    ) {
        // 检查这一行是否只包含末尾的 '\n'
        if (end - start == 1 && text[end - 1] == '\n') {
            // Truncation moves toward zero, so an ascent of -25 becomes -10; all other lines keep
            // their metrics.
            fm.descent = (fm.descent * 0.4).toInt()
            fm.ascent = (fm.ascent * 0.4).toInt()
            fm.bottom = (fm.bottom * 0.4).toInt()
            fm.top = (fm.top * 0.4).toInt()
        }
    }
}
