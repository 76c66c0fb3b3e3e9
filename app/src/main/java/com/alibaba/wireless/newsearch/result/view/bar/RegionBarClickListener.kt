/*
 * Handles a click on the region bar by resetting the view model's default configuration and then
 * rebinding every filter view through TipPopupHelper.bind. All views are captured at construction,
 * so the same listener can be attached to several views. The clicked view itself is ignored.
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

internal class RegionBarClickListener(
    private val viewModel: PriceFilterViewModel,
    private val tabViews: List<TextView>,
    private val regionValue: TextView,
    private val regionPanel: View?,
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
     * The view argument is unused and may be null; every click does the same reset and rebind.
     */
    override fun onClick(view: View?) {
        // The reset runs before the rebind, so bind sees the view model after resetDefaultConfig
        // has run rather than before it.
        viewModel.resetDefaultConfig()
        // The views go to bind in the same order as the constructor parameters.
        TipPopupHelper.bind(
            viewModel, tabViews, regionValue, regionPanel, address, quantitySection,
            quantityUnspecified, quantityCustom, quantityChoiceGroup, customSection,
            quantityInput, marketing, marketingHelp, marketingOption,
            freight, freightHelp, freightOption, customizationTitle, customizationOptions,
        )
    }
}
