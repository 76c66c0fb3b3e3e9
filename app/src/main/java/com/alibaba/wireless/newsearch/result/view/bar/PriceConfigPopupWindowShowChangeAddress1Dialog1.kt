/*
 * Holds a price-filter view model together with every view that TipPopupHelper.refreshViews
 * redraws, and implements (AddressOption) -> Unit, the same shape as the onConfirm parameter of
 * createAddressDialog. Each call writes the chosen address into the view model and then passes all
 * captured views to refreshViews.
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
import com.alibaba.wireless.newsearch.result.view.filter.AddressOption

/**
 * Runs with the confirmed address. The captured views are redrawn from the view model after each
 * choice.
 */
internal class PriceConfigPopupWindowShowChangeAddress1Dialog1(
    val `$viewModel`: PriceFilterViewModel,
    val `$tabViews`: List<TextView>,
    val `$regionValue`: TextView,
    val `$regionSection`: View,
    val `$address`: TextView,
    val `$quantitySection`: LinearLayout,
    val `$quantityUnspecified`: RadioButton,
    val `$quantityCustom`: RadioButton,
    val `$quantityChoiceGroup`: RadioGroup,
    val `$customSection`: LinearLayout,
    val `$quantityInput`: EditText,
    val `$marketing`: CheckBox,
    val `$marketingHelp`: AlibabaImageView,
    val `$marketingOption`: View,
    val `$freight`: CheckBox,
    val `$freightHelp`: AlibabaImageView,
    val `$freightOption`: View,
    val `$customizationTitle`: TextView,
    val `$customizationOptions`: LinearLayout
) : Function1<AddressOption, Unit> {
    /**
     * This method dismisses no popup, unlike the region callback. When this object is passed as
     * onConfirm, the confirm button dismisses the dialog itself right after this returns.
     */
    override fun invoke(option: AddressOption) {
        // Storing the address first lets refreshViews show the new address and sections.
        `$viewModel`.setAddress(option)
        // The arguments follow the same order as in PriceConfigPopupWindowShow32, so any change to
        // refreshViews's parameters must be made in both classes.
        TipPopupHelper.refreshViews(`$viewModel`, `$tabViews`, `$regionValue`, `$regionSection`, `$address`, `$quantitySection`, `$quantityUnspecified`, `$quantityCustom`, `$quantityChoiceGroup`, `$customSection`, `$quantityInput`, `$marketing`, `$marketingHelp`, `$marketingOption`, `$freight`, `$freightHelp`, `$freightOption`, `$customizationTitle`, `$customizationOptions`)
    }
}
