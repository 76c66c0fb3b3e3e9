package com.alibaba.wireless.divine_imagesearch.ai.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.divine_imagesearch.ai.repo.FeedbackItem

/**
 * 反馈选项容器：每个反馈选项一行文字，点击后该项显示选中色，其余项恢复默认色。
 */
class FeedbackContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var items: List<FeedbackItem> = emptyList()
    private var selectedIndex = -1

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun bindData(data: List<FeedbackItem>) {
        items = data
        selectedIndex = -1
        removeAllViews()
        data.forEachIndexed { i, item ->
            val option = TextView(context)
            option.text = item.text
            option.setPadding(0, 0, PADDING, 0)
            option.setOnClickListener {
                selectedIndex = i
                refreshColors()
            }
            addView(option)
        }
        refreshColors()
    }

    private fun refreshColors() {
        items.forEachIndexed { i, item ->
            val color = if (i == selectedIndex) item.selectedColor else item.color
            (getChildAt(i) as? TextView)?.setTextColor(parseColor(color))
        }
    }

    private fun parseColor(color: String): Int =
        try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.GRAY
        }

    companion object {
        private const val PADDING = 24
    }
}
