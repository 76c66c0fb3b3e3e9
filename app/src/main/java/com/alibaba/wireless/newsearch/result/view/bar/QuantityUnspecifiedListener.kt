/*
 * Handles choosing the unspecified quantity option in the price filter panel. It sets the view
 * model's price mode text to the literal MIN_BATCH and then hands the panel's views to
 * updatePriceConfigViews. It takes the same set of views as the custom quantity listener. Unlike
 * that listener, it reads neither the current state nor any custom value, so it behaves the same
 * whatever was chosen before.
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

internal class QuantityUnspecifiedListener(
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
        // The same literal appears as a priceQty case in buildPriceSummary, where it produces no
        // quantity text.
        viewModel.setPriceModeText("MIN_BATCH")
        // This call must follow the view model update so the refresh sees the new mode. this.view
        // is the panel view from the constructor, not the clicked view that shadows it.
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
