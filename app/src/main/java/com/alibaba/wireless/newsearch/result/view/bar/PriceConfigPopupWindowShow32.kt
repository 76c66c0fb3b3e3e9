/*
 * Handles picking a region in the region popup. It closes that popup through the shared Ref
 * holder, stores the option's value in the PriceFilterViewModel, then passes the model and every
 * captured view to TipPopupHelper.refreshViews to redraw the price-config panel.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import kotlin.jvm.internal.Ref

/**
 * All views are captured when the instance is created. The popup comes through a Ref, so the
 * handler sees whatever PopupWindow is assigned to element later, and a null element simply skips
 * the dismiss.
 */
internal class PriceConfigPopupWindowShow32(
    val `$regionPopup`: Ref.ObjectRef<PopupWindow?>,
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
) : Function1<RegionOption, Unit> {
    override fun invoke(option: RegionOption) {
        `$regionPopup`.element?.dismiss()
        // The region is stored before the refresh so that the refreshed views read the new value.
        `$viewModel`.setRegion(option.value)
        TipPopupHelper.refreshViews(`$viewModel`, `$tabViews`, `$regionValue`, `$regionSection`, `$address`, `$quantitySection`, `$quantityUnspecified`, `$quantityCustom`, `$quantityChoiceGroup`, `$customSection`, `$quantityInput`, `$marketing`, `$marketingHelp`, `$marketingOption`, `$freight`, `$freightHelp`, `$freightOption`, `$customizationTitle`, `$customizationOptions`)
    }
}
