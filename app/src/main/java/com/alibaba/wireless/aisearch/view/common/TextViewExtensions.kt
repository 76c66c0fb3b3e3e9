/*
 * Renders choice items as one line of text joined by full-width bars. Each item is colored by its
 * selected flag, and each bar gets its own color.
 */
package com.alibaba.wireless.aisearch.view.common

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel

fun TextView.setConditionalTagText(items: List<AISearchPreferencePanelChoiceItemModel>) {
    val fullText = items.joinToString("｜") { it.scorerText }
    val spannableString = SpannableString(fullText)
    val splitColor = Color.parseColor("#FFC96C")
    val selectedColor = Color.parseColor("#FF702D")
    val defaultColor = Color.parseColor("#99000000")
    // Offset into fullText, advanced by each item's length plus one for the bar; e.g. items "ab"
    // and "c" give "ab｜c" with spans 0–2, bar 2–3, then 3–4.
    var currentPosition = 0
    items.forEachIndexed { index, choiceDetail ->
        val text = choiceDetail.scorerText
        // 设置当前部分的颜色
        val color = if (choiceDetail.selected == "true") selectedColor else defaultColor
        // Only a selected value equal to the string "true" gets the highlight color; any other
        // value gets the default gray.
        spannableString.setSpan(ForegroundColorSpan(color), currentPosition, currentPosition + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 更新当前位置
        currentPosition += text.length

        // 检查是否需要添加分隔符
        if (index < items.size - 1 && currentPosition < fullText.length) {
            // 为分隔符 "｜" 添加样式
            spannableString.setSpan(ForegroundColorSpan(splitColor), currentPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 更新当前位置为下一部分的开始位置（包括分隔符的长度）
        currentPosition += 1
    }
    // The bar is a single UTF-16 char, so the +1 steps keep every span aligned with fullText.
    this.text = spannableString
}
