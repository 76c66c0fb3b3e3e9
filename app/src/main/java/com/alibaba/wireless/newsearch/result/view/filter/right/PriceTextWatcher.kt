/*
 * Keeps one price input in step with its holder: after every edit the trimmed text becomes the
 * holder's minimum or maximum price, all preset price flags are set to false, and the holder
 * reports the new price state.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PriceTextWatcher(private val editText: EditText, private val holder: RightGroupPriceViewHolder, private val priceKey: String) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nothing
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editText.text.toString().trim()
        // Any key other than minPriceKey, including maxPriceKey, writes the maximum text.
        if (holder.minPriceKey.equals(priceKey)) {
            holder.minPriceText = text
        } else {
            holder.maxPriceText = text
        }
        // a typed price clears the selected price options
        if (!holder.priceStateItems.isEmpty()) {
            var i = 0
            for (b in holder.priceStateItems) {
                holder.priceStateItems[i++] = false
            }
            holder.childAdapter?.notifyDataSetChanged()
        }
        holder.notifyPriceChange()
    }

}
