/*
 * Opens a dropdown of sale regions anchored under the region section, or dismisses the one already
 * held. To open it, the code closes any tip popup, rotates the arrow and fills a vertical panel
 * with one fixed-height text row per region. Each row's click goes through ClickDispatcher kind 0
 * to a single PriceConfigPopupWindowShow32 built from the filter views, which receives the tapped
 * RegionOption. The two Ref holders are shared state: regionPopup is set here and handed, with the
 * arrow, to RegionPopupDismissListener.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import ui.dimen.SystemUtil
import kotlin.jvm.internal.Ref

internal class RegionPopupClickListener(
    private val regionPopup: Ref.ObjectRef<PopupWindow?>,
    private val viewModel: PriceFilterViewModel,
    private val tipPopup: Ref.ObjectRef<PopupWindow?>,
    private val regionArrow: AlibabaImageView,
    private val context: FragmentActivity,
    private val regionSection: View,
    private val tabViews: List<TextView>,
    private val regionValue: TextView,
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

    override fun onClick(view: View) {
        // A held popup is dismissed and nothing new is built, so repeated taps do not stack
        // popups.
        if (regionPopup.element != null) {
            regionPopup.element?.dismiss()
            return
        }
        val state = viewModel.state.value ?: return
        val options = state.regionBar.saleRegions
        // With no regions, no popup is built and the arrow is not rotated.
        if (options.isEmpty()) {
            return
        }
        // The tip popup is closed and its ref cleared before the region list appears.
        tipPopup.element?.dismiss()
        tipPopup.element = null
        regionArrow.animate().rotation(180f).setDuration(200L).start()
        // One handler instance serves every row, so all region taps reach the same filter views.
        val priceConfigPopupHandler = PriceConfigPopupWindowShow32(regionPopup, viewModel, tabViews, regionValue, regionSection, address, quantitySection, quantityUnspecified, quantityCustom, quantityChoiceGroup, customSection, quantityInput, marketing, marketingHelp, marketingOption, freight, freightHelp, freightOption, customizationTitle, customizationOptions)
        val popupWidth = SystemUtil.parseSize(context, "120", -1)
        val itemHeight = SystemUtil.parseSize(context, "48", -1)
        val panel = android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = SystemUtil.parseSize(context, "4", -1).toFloat()
            }
        }
        // Row order follows saleRegions order.
        options.forEach { option ->
            val optionView = TextView(context).apply {
                text = option.text
                gravity = 17
                setTextColor(Color.parseColor("#DE000000"))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, "13", -1).toFloat())
                setOnClickListener(ClickDispatcher(kind = 0, owner = priceConfigPopupHandler, argument = option))
            }
            // Every row gets exactly itemHeight, which the popup height below relies on.
            panel.addView(optionView, android.widget.LinearLayout.LayoutParams(-1, itemHeight))
        }
        // Height is options.size * itemHeight. For example, 3 regions with 48-unit rows gives 144,
        // so the panel fits without scrolling. The popup is focusable.
        PopupWindow(panel, popupWidth, options.size * itemHeight, true).also { popupWindow ->
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            popupWindow.elevation = SystemUtil.parseSize(context, "6", -1).toFloat()
            // The popup is placed below regionSection, shifted down by the parsed "10" size.
            popupWindow.showAsDropDown(regionSection, 0, SystemUtil.parseSize(context, "10", -1))
            popupWindow.setOnDismissListener(RegionPopupDismissListener(regionArrow, regionPopup))
            // Storing the popup after it is shown lets the next click take the dismiss branch.
            regionPopup.element = popupWindow
        }
    }
}
