/*
 * Holds the free-text input row of the dissatisfaction list. Construction sizes the EditText from
 * DpConstants. Each bind swaps in a fresh TextWatcher that reports the trimmed text to
 * customChange after every edit. The watcher is kept in the view's tag, so a rebind can remove the
 * previous one before adding its own, and edits are never reported twice.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIDissatisfiedCustomViewHolder(
    context: Context,
    parent: ViewGroup,
    customLayout: Int,
    val customChange: (data: String?) -> Unit
) : ViewHolder(context, customLayout, parent) {

    private val customEditText: EditText = getView(R.id.dissatisfied_custom_et)

    /**
     * Casting layoutParams to RecyclerView.LayoutParams requires the EditText to be the item view
     * itself; otherwise the cast throws.
     */
    init {
        val dpConstants = DpConstants
        val margin = dpConstants.contentMargin()
        val textSize = dpConstants.normalTextSize()
        (customEditText.layoutParams as RecyclerView.LayoutParams).apply {
            leftMargin = margin
            rightMargin = margin
        }
        customEditText.layoutParams.height = dpConstants.inputHeight()
        customEditText.setPadding(margin,0,margin,0)
        customEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setCustomText(custom: String) {
        // 监听器保存在 tag 中，重新绑定时先移除旧的监听器
        customEditText.tag?.let { if (it is TextWatcher) customEditText.removeTextChangedListener(it) }
        // The text is set before the new watcher is attached, so binding does not call
        // customChange with the value it just restored.
        customEditText.setText(custom)
        val textWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s and trims it, so text made only of spaces is
                // reported as an empty string.
                val customData = customEditText.text.toString().trim()
                customChange.invoke(customData)
            }
        }
        customEditText.addTextChangedListener(textWatcher)
        customEditText.tag = textWatcher
    }
}
