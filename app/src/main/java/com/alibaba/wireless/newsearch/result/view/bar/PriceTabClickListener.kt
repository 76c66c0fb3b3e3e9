/*
 * Handles a click on a price tab view. It reads the PriceTab stored in the clicked view's tag,
 * tells the view model to select that tab's price mode, and then has TipPopupHelper redraw the
 * whole price panel from the view model. Because the tab comes from the tag, one instance can
 * serve every tab view. The constructor holds the tab, region, address, quantity, custom-input,
 * marketing, freight and customization views only so it can pass them on to that refresh.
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

internal class PriceTabClickListener(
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
    private val customizationOptions: LinearLayout,
) : View.OnClickListener {
    /**
     * A view whose tag is not a PriceTab changes no selection, but the panel is still refreshed.
     */
    override fun onClick(tabView: View) {
        (tabView.tag as? PriceTab)?.also { tab ->
            viewModel.selectPriceMode(tab.value)
        }
        // This runs after the selection so the redrawn views show the newly chosen mode.
        TipPopupHelper.updatePricePanelViews(
            viewModel = viewModel,
            tabViews = tabViews,
            regionValue = regionValue,
            quantitySection = quantitySection,
            customSection = customSection,
            quantityInput = quantityInput,
            marketing = marketing,
            freight = freight,
            customizationTitle = customizationTitle,
            customizationOptions = customizationOptions,
            view = view,
            address = address,
            quantityUnspecified = quantityUnspecified,
            quantityCustom = quantityCustom,
            quantityChoiceGroup = quantityChoiceGroup,
            marketingHelp = marketingHelp,
            marketingOption = marketingOption,
            freightHelp = freightHelp,
            freightOption = freightOption,
        )
    }
}
