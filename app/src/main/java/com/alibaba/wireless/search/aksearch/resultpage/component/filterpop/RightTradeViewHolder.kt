/*
 * Binds a filter group shown as a single text field in a filter pop-up and writes what the user
 * types back into that group's data. updateData stores the group, picks the text to show from its
 * first value, then calls addTextWatcher, which swaps the field's listener and fills the field.
 * The watcher reads itemData whenever the text changes, so each rebind sends later edits to the
 * newly bound group.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue

class RightTradeViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : RightAbstractViewHolder(context, parent, layoutId) {

    private var tradeET: EditText = getView<EditText>(R.id.item_search_pop_selector_right_trade)
    /**
     * Assigned by updateData before any watcher is attached, so the watcher always finds it set.
     */
    private lateinit var itemData: PropertyGroup
    private var tradeTitle: String = ""
    val TRADE: String = "trade"

    override fun updateData(isLast: Boolean, item: PropertyValue, selectCallBack: (Int, PropertyValue) -> Unit) {
        // Throws ClassCastException if the bound value is not a PropertyGroup.
        itemData = item as PropertyGroup
        if (item.title != null) {
            setText(R.id.item_search_pop_selector_right_title_tv, item.title!!)
        }

        var min = 0

        tradeTitle = ""
        // The first value's title is shown only if it parses to a positive integer: "10" shows
        // "10", while "0", "-5", "abc" or a null title leave the field empty. The original string
        // is kept, so "010" shows as "010".
        if (item.propertyValues != null && item.propertyValues.size > 0) {
            try {
                min = Integer.parseInt(item.propertyValues?.get(0)!!.title!!)
            } catch (e: Exception) {
                min = 0
            }
            tradeTitle = if (min > 0) "${item.propertyValues?.get(0)?.title}" else ""
        }

        addTextWatcher(TRADE, tradeET)
        var itemLayout = getView(R.id.item_search_pop_selector_right_ll) as LinearLayout
        itemLayout.tag = getPosition()
    }

    fun addTextWatcher(key: String, editText: EditText) {
        // The previous watcher is kept in the tag so it can be detached when the view is rebound
        if (editText.getTag() is TextWatcher) {
            val watcher: TextWatcher? = editText.getTag() as TextWatcher

            // This must run before setText below, or filling the field for a new item would fire
            // the old watcher and overwrite the previous group's value.
            editText.removeTextChangedListener(watcher!!)
        }

        // The field is filled before the new watcher is added, so this initial text is not written
        // back into itemData.
        editText.setText(tradeTitle)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                var editData = editText.text.toString().trim()

                // Only the first value is updated, and it is selected only while the trimmed text
                // is non-empty.
                if (itemData.propertyValues.size > 0) {
                    itemData.propertyValues[0].title = editData
                    itemData.propertyValues[0].selected = editData.length > 0
                }
            }
        }
        editText.addTextChangedListener(watcher)
        editText.setTag(watcher)

    }

}
