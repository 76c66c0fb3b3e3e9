/*
 * Binds a minimum-quantity filter group, made of a title, one text input and a unit label. Each
 * bind swaps in a new watcher. After every edit, that watcher sets the group's first selection
 * flag to whether the trimmed quantity is non-empty. It then reports the text, group index and
 * bean to the listener.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import util.DimenUtil

class RightGroupTradeViewHolder(context: Context, layoutId: Int, parent: ViewGroup) : ViewHolder(context, layoutId, parent) {
    val titleView: TextView
    val quantityEdit: EditText

    fun bindData(index: Int, bean: QFilterBean, states: ArrayList<Boolean>, quantityBegin: String, quantityChange: OnPriceAndQuantityChange) {
        titleView.text = bean.name
        // The previous watcher of a recycled view is found in the tag and removed before setText,
        // so seeding quantityBegin sends no report.
        val tag = quantityEdit.tag
        if (tag is TextWatcher) {
            quantityEdit.removeTextChangedListener(tag)
        }
        quantityEdit.setText(quantityBegin)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing
            }

            override fun afterTextChanged(editable: Editable?) {
                val quantity = quantityEdit.text.toString().trim()
                // An empty states list makes the watcher do nothing: it sets no flag and sends no
                // report. With one entry, typing " 10 " stores true and reports "10", and clearing
                // the box stores false and reports an empty string.
                if (states.size > 0) {
                    states[0] = quantity.isNotEmpty()
                    quantityChange.onQuantityBeginChange(quantity, index, bean)
                }
            }
        }
        quantityEdit.addTextChangedListener(watcher)
        // Stored in the tag so the next bindData can detach it.
        quantityEdit.tag=watcher
    }

    init {
        val dimenUtil = DimenUtil
        titleView = getView(R.id.all_filter_right_title_tv) as TextView
        quantityEdit = getView(R.id.all_filter_right_trade_et) as EditText
        val tradeLayout = getView(R.id.all_filter_right_ll_trade) as LinearLayout
        val unitView = getView(R.id.tv_trade_unit) as TextView
        val leftMargin = dimenUtil.dp2pxInt(context, "12")
        // Despite its name, this is a 13 dp text size in pixels, used for both the input and the
        // unit label.
        val tradeHeightValue = dimenUtil.dp2pxInt(context, "13").toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (dimenUtil.dp2pxInt(context, "14")).toFloat())
        titleView.setPadding(leftMargin, leftMargin, 0, 0)
        (tradeLayout.layoutParams as LinearLayout.LayoutParams).apply {
            this.leftMargin = leftMargin
            this.topMargin = leftMargin
            this.bottomMargin = dimenUtil.dp2pxInt(context, "10")
        }
        // The input is fixed at 153 by 32 dp, with 8 dp left padding and 7 dp between it and the
        // unit label.
        quantityEdit.layoutParams.width = dimenUtil.dp2pxInt(context, "153")
        quantityEdit.layoutParams.height = dimenUtil.dp2pxInt(context, "32")
        quantityEdit.setPadding(dimenUtil.dp2pxInt(context, "8"), 0, 0, 0)
        quantityEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tradeHeightValue)
        (unitView.layoutParams as LinearLayout.LayoutParams).apply {
            this.leftMargin = dimenUtil.dp2pxInt(context, "7")
        }
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tradeHeightValue)
    }
}
