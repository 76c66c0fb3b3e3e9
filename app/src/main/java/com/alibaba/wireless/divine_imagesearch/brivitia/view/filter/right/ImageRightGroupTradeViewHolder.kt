/*
 * Sets up a filter row with a title and one text field, and routes edits to that field back to the
 * caller. The constructor fixes paddings, margins and text sizes through SystemUtil.parseSize.
 * Each bind first detaches the watcher left in the field's tag by the previous bind, then fills in
 * the start text, then attaches a new watcher and stores it in the tag. Because of this order,
 * only the most recently bound item gets edit callbacks, and filling in the start text triggers
 * none of them. On each edit the watcher records in list[0] whether the trimmed text is non-empty
 * and passes the text on to onQuantityBeginChange.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnPriceAndQuantityChange
import ui.dimen.SystemUtil

class ImageRightGroupTradeViewHolder(context: Context, layoutId: Int, parent: ViewGroup) : ViewHolder(context, layoutId, parent) {
    val titleView: TextView = getView(R.id.all_filter_right_title_tv) as TextView
    val tradeEditText: EditText = getView(R.id.all_filter_right_trade_et) as EditText
    init {
        val tradeLayout = getView(R.id.all_filter_right_ll_trade) as LinearLayout
        val tradeUnitTv = getView(R.id.tv_trade_unit) as TextView
        val leftmarginSize = SystemUtil.parseSize(context, "12", -1)
        // One size value is shared by the input text and the unit label, so the two stay the same
        // size.
        val index: Float = SystemUtil.parseSize(context, "13", -1).toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, "14", -1).toFloat())
        titleView.setPadding(leftmarginSize, leftmarginSize, 0, 0)

        val lp = tradeLayout.layoutParams as LinearLayout.LayoutParams
        lp.leftMargin = leftmarginSize
        lp.topMargin = leftmarginSize
        lp.bottomMargin = SystemUtil.parseSize(context, "10", -1)

        tradeEditText.layoutParams.width = SystemUtil.parseSize(context, "153", -1)
        tradeEditText.layoutParams.height = SystemUtil.parseSize(context, "32", -1)
        tradeEditText.setPadding(SystemUtil.parseSize(context, "8", -1), 0, 0, 0)
        tradeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, index)


        val tradeUnitLp = tradeUnitTv.layoutParams as LinearLayout.LayoutParams
        tradeUnitLp.leftMargin = SystemUtil.parseSize(context, "7", -1)
        tradeUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, index)
    }

    fun bind(filterBean: ImageFilterBean, list: ArrayList<Boolean>, beginString: String, onPriceAndQuantityChange: OnPriceAndQuantityChange) {
        titleView.text = filterBean.name
        // The current watcher is kept in the tag so it can be removed when the holder is bound again
        if (tradeEditText.tag is TextWatcher) {
            tradeEditText.removeTextChangedListener(tradeEditText.tag as TextWatcher)
        }
        // This runs after the old watcher is removed and before the new one is added, so loading
        // beginString neither reports a change nor rewrites list[0].
        tradeEditText.setText(beginString)
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The field's current text is read and trimmed, so whitespace-only input counts as
                // empty. For example, "  " becomes "" and list[0] is set to false.
                val trim = tradeEditText.text.toString().trim()
                // With an empty list, the edit is neither recorded nor reported.
                if (list.size > 0) {
                    list[0] = trim.isNotEmpty()
                    if (null != onPriceAndQuantityChange) {
                        // adapterPosition is read when the edit happens, so it is the holder's
                        // position at that moment rather than at bind time.
                        onPriceAndQuantityChange.onQuantityBeginChange(trim, adapterPosition, filterBean)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        tradeEditText.addTextChangedListener(textWatcher)
        // The next bind looks for this tagged watcher and removes it.
        tradeEditText.tag = textWatcher
    }
}
