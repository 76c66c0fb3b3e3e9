/*
 * Handles choosing a custom purchase quantity in the price filter panel. It finds the tab whose
 * value matches the draft's price mode, derives a quantity from that tab's quantity group and
 * stores it as the price mode text. It then passes the panel's views to updatePriceConfigViews. If
 * there is no state, no matching tab or no group, the quantity is 1.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

internal class QuantityCustomListener(
    private val viewModel: PriceFilterViewModel,
    private val tabViews: List<TextView>,
    private val regionValue: TextView,
    private val view: View?,
    private val address: TextView,
    private val quantitySection: LinearLayout,
    private val quantityUnspecified: RadioButton,
    private val quantityCustom: RadioButton,
    private val quantityChoiceGroup: RadioGroup,
    private val customSection: LinearLayout,
    private val quantityInput: EditText,
    private val marketing: CheckBox,
    private val marketingHelp: AlibabaImageView,
    private val marketingOption: View,
    private val freight: CheckBox,
    private val freightHelp: AlibabaImageView,
    private val freightOption: View,
    private val customizationTitle: TextView,
    private val customizationOptions: LinearLayout
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val state = viewModel.state.value
        // The active tab is the first whose value equals the draft's price mode; a null state or
        // no match leaves quantityGroup null.
        val quantityGroup = state
            ?.let { current -> current.panel.tabs.firstOrNull { it.value == current.draft.priceMode } }
            ?.quantityGroup
        // A custom value outside the allowed range falls back to the minimum
        val purchaseQuantity = quantityGroup?.let { group ->
            group.customValue.toIntOrNull()
                ?.takeIf { it <= group.customMax && group.customMin <= it }
                ?: group.customMin
        }
            ?: 1
        // Both bounds are inclusive. Example: with customMin 2 and customMax 100, a customValue of
        // "500" or "abc" yields 2, and "30" yields 30. The chosen number is passed on as text.
        viewModel.setPriceModeText(purchaseQuantity.toString())
        // The view model changes first so the refresh sees the new mode. this.view is the
        // constructor's panel view, since onClick's own parameter shadows the field.
        updatePriceConfigViews(
            viewModel,
            tabViews,
            regionValue,
            this.view,
            address,
            quantitySection,
            quantityUnspecified,
            quantityCustom,
            quantityChoiceGroup,
            customSection,
            quantityInput,
            marketing,
            marketingHelp,
            marketingOption,
            freight,
            freightHelp,
            freightOption,
            customizationTitle,
            customizationOptions
        )
    }
}
