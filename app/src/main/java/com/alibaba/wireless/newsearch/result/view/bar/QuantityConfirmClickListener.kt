/*
 * Confirms a price-filter quantity choice. It reads the view model state, checks the draft
 * quantity against the quantity group of the tab matching the draft price mode, then syncs a
 * PriceConfig, passes it to onConfirm and dismisses the popup; a failed check sets an error on the
 * input instead.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

internal class QuantityConfirmClickListener(
    private val viewModel: PriceFilterViewModel,
    private val quantityInput: EditText,
    private val onConfirm: (PriceConfig) -> Unit,
    private val popup: PopupWindow,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val state = viewModel.state.value ?: return
        val selectedTab = state.panel.tabs.find { it.value == state.draft.priceMode }
        val group = selectedTab?.quantityGroup
        val customValue = state.draft.priceQty
        val parsed = customValue.toIntOrNull()
        if (customValue == "ONE" && parsed == null) {
            quantityInput.error = "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u6570\u91cf"
            return
        }
        // Only numeric drafts with a matched group are range-checked. With customMin 1 and
        // customMax 999, 1000 fails. Other non-numeric drafts pass.
        if (parsed != null && group != null && parsed !in group.customMin..group.customMax) {
            quantityInput.error = "\u8bf7\u8f93\u5165 ${group.customMin}-${group.customMax}"
            return
        }
        val priceConfig = viewModel.syncPriceConfig()
        onConfirm(priceConfig)
        popup.dismiss()
    }
}
