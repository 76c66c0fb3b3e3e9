/*
 * Colors a TextView's text as a row of condition tags joined by a full-width bar. Each tag's
 * characters take one color, depending on whether its selected field equals the string "true", and
 * each bar between tags takes a third color.
 */
package com.alibaba.wireless.aisearch.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel

fun TextView.setConditionTagText(items: List<AISearchPreferencePanelChoiceItemModel>) {
    val fullText = items.joinToString(separator = "｜") { it.scorerText }
    val spannableString = SpannableString(fullText)
    val originColor = Color.parseColor("#FFC96C")
    val selectedColor = Color.parseColor("#FF702D")
    val unselectedColor = Color.parseColor("#99000000")
    var start = 0
    items.forEachIndexed { index, item ->
        val text = item.scorerText
        val end = start + text.length
        val currentColor = if (item.selected == "true") selectedColor else unselectedColor
        spannableString.setSpan(ForegroundColorSpan(currentColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (index < items.size - 1 && end < fullText.length) {
            spannableString.setSpan(ForegroundColorSpan(originColor), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Steps past the one-character bar. For example, tags "ab" and "cde" give the tag span
        // 0..2, the bar at 2..3, then start 3 and end 6.
        start = end + 1
    }
    this.text = spannableString
}
