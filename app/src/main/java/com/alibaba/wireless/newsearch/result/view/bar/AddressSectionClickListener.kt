/*
 * Handles a click on the address row of the price filter panel. With no saved addresses it
 * navigates to the page for adding one; otherwise it opens an address bottom sheet built from the
 * current state. Picking an address writes it to the view model and then hands every panel view
 * held as a field to updatePriceConfigViews. The created dialog, or null, is reported through
 * onAddressDialogChanged, and a dismiss listener built around the same callback is attached to it.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.app.Dialog
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import search.config.SearchConfig2

internal class AddressSectionClickListener(
    private val viewModel: PriceFilterViewModel,
    private val context: FragmentActivity,
    private val onAddressDialogChanged: (Dialog?) -> Unit,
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
        // With no current state the click is ignored, and neither navigation nor dialog happens.
        val state = viewModel.state.value ?: return
        if (state.regionBar.addresses.isEmpty()) {
            // No saved address yet: open the page for adding one
            Navn.from().to(Uri.parse(SearchConfig2.getReceiveAddressUrl()))
        } else {
            // The dialog receives the saved addresses, the draft's current delivery address and
            // the address tip. The trailing lambda runs with the address the user picks.
            val dialog = AddressBottomSheetDialog.createAddressDialog(
                context,
                state.regionBar.addresses,
                state.draft.deliveryAddress,
                state.regionBar.addressTip
            ) { selectedAddress ->
                viewModel.setAddress(selectedAddress)
                // The view model is updated first, so this refresh sees the new address. this.view
                // is the panel view from the constructor, because onClick's own parameter shadows
                // the field.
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
            // This runs even when createAddressDialog returns null, so the owner is told when no
            // dialog exists.
            onAddressDialogChanged(dialog)
            // The dismiss listener is attached only after the owner has been told about the
            // dialog; the safe call skips it for a null dialog.
            dialog?.setOnDismissListener(AddressDialogDismissListener(onAddressDialogChanged))
        }
    }
}
