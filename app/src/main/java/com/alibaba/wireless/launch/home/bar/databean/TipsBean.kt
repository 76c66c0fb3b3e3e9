/*
 * Merges a list of TextBean runs into one styled string for display, next to a link url and
 * tracking info. getTipsContent joins every run's content, then walks the list again with a
 * running offset. This lets each run's color, size and bold spans cover only its own characters.
 */
package com.alibaba.wireless.launch.home.bar.databean

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import java.io.Serializable
import mtopsdk.mtop.domain.IMTOPDataObject

data class TipsBean(
    var text: List<TextBean>? = null,
    var url: String? = null,
    var trackInfo: TrackInfoDo? = null
): Serializable, IMTOPDataObject {

    fun getTipsContent(): CharSequence {
        // A null list, or runs whose contents are all null or empty, give an empty string instead
        // of a span.
        val list = text ?: return ""
        val totalContent = list.joinToString("") { it.content ?: "" }
        if (totalContent.isEmpty()) return ""
        val spannable = SpannableString(totalContent)
        var start = 0
        list.forEach { textBean ->
            val content = textBean.content ?: ""
            // For runs "Hi" and "there", the first span covers 0..2 and the second covers 2..7 of
            // "Hithere".
            val end = start + content.length
            if (content.isEmpty()) return@forEach

            textBean.color?.let { colorStr ->
                try {
                    // parseColor throws on unrecognised strings, so a bad color drops only this
                    // run's color span.
                    val color = Color.parseColor(colorStr)
                    spannable.setSpan(
                        ForegroundColorSpan(color),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: IllegalArgumentException) {
                    Log.w("TipsBean", "Invalid color: $colorStr", e)
                }
            }

            textBean.fontSize?.let { fontSizeStr ->
                try {
                    // Non-numeric or non-positive sizes are skipped; the true argument below makes
                    // the size read as dp.
                    val sizePx = fontSizeStr.toIntOrNull()
                    if (sizePx != null && sizePx > 0) {
                        spannable.setSpan(
                            AbsoluteSizeSpan(sizePx, true),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } catch (e: Exception) {
                    Log.w("TipsBean", "Invalid fontSize: $fontSizeStr", e)
                }
            }

            if (textBean.bold) {
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Empty runs skip this step, but their end equals start anyway, so later offsets stay
            // aligned.
            start = end
        }
        return spannable
    }
}
