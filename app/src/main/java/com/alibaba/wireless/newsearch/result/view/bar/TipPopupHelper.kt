package com.alibaba.wireless.newsearch.result.view.bar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.CompoundButtonCompat

/**
 * Helpers of the sort bar's price panel: sizing of its rows, the help tips, and drawing the panel
 * from [PriceFilterViewModel.state].
 */
internal object TipPopupHelper {

    fun applyTopMargin(topMargin: Int, view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
    }

    /** A one-line title: fixed height and a text size in px. */
    fun applyTitleStyle(textView: TextView, height: Int, textSizePx: Float) {
        textView.layoutParams.height = height
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
    }

    /**
     * A radio row: fixed height, text size in px, its button drawn [buttonSize] square at the
     * start with [drawablePadding] before the text, and [marginStart] from the previous radio.
     */
    fun applyRadioStyle(
        radio: CompoundButton,
        height: Int,
        textSizePx: Float,
        drawablePadding: Int,
        context: Context,
        buttonSize: Int,
        marginStart: Int,
    ) {
        radio.layoutParams.height = height
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        applyButtonSize(radio, context, buttonSize, drawablePadding)
        (radio.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = marginStart
    }

    /** A check box whose box is drawn [buttonSize] square with [drawablePadding] before the text. */
    fun applyCheckBoxStyle(checkBox: CompoundButton, context: Context, buttonSize: Int, drawablePadding: Int) {
        applyButtonSize(checkBox, context, buttonSize, drawablePadding)
    }

    private fun applyButtonSize(button: CompoundButton, context: Context, size: Int, drawablePadding: Int) {
        // The button drawable moves to the start compound drawable, where its size can be set.
        val drawable = CompoundButtonCompat.getButtonDrawable(button)?.constantState?.newDrawable(context.resources)
            ?: return
        drawable.setBounds(0, 0, size, size)
        button.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        button.setCompoundDrawablesRelative(drawable, null, null, null)
        button.compoundDrawablePadding = drawablePadding
    }

    /**
     * Tapping a help icon shows its tip under it; tapping again while the tip shows closes it.
     * Returns the popup now showing, or null.
     */
    fun showTipPopup(context: Context, anchor: View, current: PopupWindow?, text: String): PopupWindow? {
        if (current != null && current.isShowing) {
            current.dismiss()
            return null
        }
        if (text.isBlank()) return null
        val density = context.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        val tipView = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.parseColor("#CC000000"))
        }
        val popup = PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isOutsideTouchable = true
        // A touch on the anchor is left to its click, which closes the tip.
        popup.setTouchInterceptor { _, event ->
            event.action == MotionEvent.ACTION_OUTSIDE && isOnView(anchor, event.rawX, event.rawY)
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.showAsDropDown(anchor, 0, 0, Gravity.START)
        return popup
    }

    private fun isOnView(view: View, x: Float, y: Float): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return x >= location[0] && x < location[0] + view.width &&
            y >= location[1] && y < location[1] + view.height
    }

    fun renderPanelState(
        viewModel: PriceFilterViewModel, tabViews: List<TextView>, regionValue: TextView, view: View?,
        address: TextView, quantitySection: View, quantityUnspecified: CompoundButton, quantityCustom: CompoundButton,
        quantityChoiceGroup: RadioGroup, customSection: View, quantityInput: EditText, marketing: CompoundButton,
        marketingHelp: View, marketingOption: View, freight: CompoundButton, freightHelp: View, freightOption: View,
        customizationTitle: View, customizationOptions: View,
    ) = updatePriceConfigViews(
        viewModel, tabViews, regionValue, view, address, quantitySection, quantityUnspecified, quantityCustom,
        quantityChoiceGroup, customSection, quantityInput, marketing, marketingHelp, marketingOption,
        freight, freightHelp, freightOption, customizationTitle, customizationOptions,
    )

    fun bind(
        viewModel: PriceFilterViewModel, tabViews: List<TextView>, regionValue: TextView, view: View?,
        address: TextView, quantitySection: View, quantityUnspecified: CompoundButton, quantityCustom: CompoundButton,
        quantityChoiceGroup: RadioGroup, customSection: View, quantityInput: EditText, marketing: CompoundButton,
        marketingHelp: View, marketingOption: View, freight: CompoundButton, freightHelp: View, freightOption: View,
        customizationTitle: View, customizationOptions: View,
    ) = updatePriceConfigViews(
        viewModel, tabViews, regionValue, view, address, quantitySection, quantityUnspecified, quantityCustom,
        quantityChoiceGroup, customSection, quantityInput, marketing, marketingHelp, marketingOption,
        freight, freightHelp, freightOption, customizationTitle, customizationOptions,
    )

    fun refreshViews(
        viewModel: PriceFilterViewModel, tabViews: List<TextView>, regionValue: TextView, view: View?,
        address: TextView, quantitySection: View, quantityUnspecified: CompoundButton, quantityCustom: CompoundButton,
        quantityChoiceGroup: RadioGroup, customSection: View, quantityInput: EditText, marketing: CompoundButton,
        marketingHelp: View, marketingOption: View, freight: CompoundButton, freightHelp: View, freightOption: View,
        customizationTitle: View, customizationOptions: View,
    ) = updatePriceConfigViews(
        viewModel, tabViews, regionValue, view, address, quantitySection, quantityUnspecified, quantityCustom,
        quantityChoiceGroup, customSection, quantityInput, marketing, marketingHelp, marketingOption,
        freight, freightHelp, freightOption, customizationTitle, customizationOptions,
    )

    fun updatePricePanelViews(
        viewModel: PriceFilterViewModel, tabViews: List<TextView>, regionValue: TextView, view: View?,
        address: TextView, quantitySection: View, quantityUnspecified: CompoundButton, quantityCustom: CompoundButton,
        quantityChoiceGroup: RadioGroup, customSection: View, quantityInput: EditText, marketing: CompoundButton,
        marketingHelp: View, marketingOption: View, freight: CompoundButton, freightHelp: View, freightOption: View,
        customizationTitle: View, customizationOptions: View,
    ) = updatePriceConfigViews(
        viewModel, tabViews, regionValue, view, address, quantitySection, quantityUnspecified, quantityCustom,
        quantityChoiceGroup, customSection, quantityInput, marketing, marketingHelp, marketingOption,
        freight, freightHelp, freightOption, customizationTitle, customizationOptions,
    )
}

/**
 * Draws the price panel from the view model's state: one tab view per panel tab (tagged with its
 * [PriceTab] for the click listener), the sale region and delivery address, the quantity choice of
 * the draft's tab, and that tab's promotion and freight toggles with their tips. Nothing is drawn
 * before a state exists.
 */
internal fun updatePriceConfigViews(
    viewModel: PriceFilterViewModel, tabViews: List<TextView>, regionValue: TextView, view: View?,
    address: TextView, quantitySection: View, quantityUnspecified: CompoundButton, quantityCustom: CompoundButton,
    quantityChoiceGroup: RadioGroup, customSection: View, quantityInput: EditText, marketing: CompoundButton,
    marketingHelp: View, marketingOption: View, freight: CompoundButton, freightHelp: View, freightOption: View,
    customizationTitle: View, customizationOptions: View,
) {
    val state = viewModel.state.value ?: return
    val draft = state.draft
    tabViews.forEachIndexed { index, tabView ->
        val tab = state.panel.tabs.getOrNull(index)
        tabView.visibility = if (tab == null) View.GONE else View.VISIBLE
        tabView.tag = tab
        if (tab != null) {
            tabView.text = tab.text
            tabView.isSelected = tab.value == draft.priceMode
            tabView.isEnabled = !tab.disabled
        }
    }
    val selectedTab = state.panel.tabs.firstOrNull { it.value == draft.priceMode }

    regionValue.text = draft.saleRegion
    view?.visibility = if (state.regionBar.saleRegions.isEmpty()) View.GONE else View.VISIBLE
    address.text = draft.deliveryAddress?.text?.takeIf { it.isNotBlank() } ?: state.regionBar.addressTip

    // A quantity of digits is a custom count; anything else ("MIN_BATCH", "ONE", empty) is the
    // unspecified choice.
    val quantityGroup = selectedTab?.quantityGroup
    quantitySection.visibility = if (quantityGroup?.visible == true) View.VISIBLE else View.GONE
    val custom = draft.priceQty.isNotEmpty() && draft.priceQty.all { it.isDigit() }
    quantityChoiceGroup.check(if (custom) quantityCustom.id else quantityUnspecified.id)
    customSection.visibility = if (custom) View.VISIBLE else View.GONE
    if (custom && quantityInput.text.toString() != draft.priceQty) {
        quantityInput.setText(draft.priceQty)
    }

    val promotion = selectedTab?.promotionToggle
    val freightToggle = selectedTab?.freightToggle
    bindToggle(promotion, draft.promotionApplied, marketing, marketingHelp, marketingOption)
    bindToggle(freightToggle, draft.freightIncluded, freight, freightHelp, freightOption)
    val anyToggle = promotion?.visible == true || freightToggle?.visible == true
    customizationTitle.visibility = if (anyToggle) View.VISIBLE else View.GONE
    customizationOptions.visibility = if (anyToggle) View.VISIBLE else View.GONE
}

/** The help icon carries the tip as its content description, which showTipPopup displays. */
private fun bindToggle(toggle: PriceToggle?, value: String, box: CompoundButton, help: View, option: View) {
    option.visibility = if (toggle?.visible == true) View.VISIBLE else View.GONE
    box.text = toggle?.label.orEmpty()
    box.isChecked = value == "1"
    help.contentDescription = toggle?.tip.orEmpty()
    help.visibility = if (toggle?.tip.isNullOrBlank()) View.GONE else View.VISIBLE
}
