/*
 * Builds and shows a bottom-sheet dialog in which the user picks one address from a list and
 * confirms it. createAddressDialog inflates the popup layout, sizes and styles the sheet, and
 * plugs an AddressAdapter into its RecyclerView. The adapter owns the single selected index, while
 * each AddressViewHolder only renders one AddressOption with its radio checked or not. Confirm
 * reads the adapter's current selection, passes it to onConfirm and dismisses; close only
 * dismisses.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.AddressOption
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object AddressBottomSheetDialog {
    fun createAddressDialog(
        context: Context,
        addresses: List<AddressOption>,
        selected: AddressOption?,
        tip: String,
        onConfirm: (AddressOption) -> Unit,
    ): BottomSheetDialog? {
        // Returns null without showing anything when the context is not an Activity or the
        // activity is finishing or destroyed, so callers must handle a null dialog.
        val activity = context as? Activity ?: return null
        if (activity.isFinishing || activity.isDestroyed) return null
        val view = LayoutInflater.from(activity).inflate(R.layout.search_address_popup, null)
        // Caps the sheet height at the smaller of the configured bottom-sheet height and the
        // display height in pixels, so the content never exceeds the screen.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            minOf(
                BottomSheetDimens.getBottomSheetHeight(activity),
                DisplayMetrics.getheightPixels(activity.resources.displayMetrics),
            ),
        )
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.75f)
            setNavigationBarColor(Color.WHITE)
        }
        // Runs once the dialog is shown. It clears the Material container's background so the
        // inflated layout's own background is visible, and it opens the sheet fully expanded with
        // the collapsed state skipped.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
                BottomSheetBehavior.from(it).apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        val adapter = AddressAdapter(addresses, selected)
        view.findViewById<TextView>(R.id.search_address_tip_text).text = tip
        // A blank tip hides the whole tip row rather than showing an empty text.
        view.findViewById<View>(R.id.search_address_tip).visibility = if (tip.isBlank()) View.GONE else View.VISIBLE
        val list = view.findViewById<RecyclerView>(R.id.search_address_list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        view.findViewById<View>(R.id.search_address_close).setOnClickListener { dialog.dismiss() }
        // With an empty address list the selection is null, so confirm only dismisses and
        // onConfirm is not called.
        view.findViewById<View>(R.id.search_address_confirm).setOnClickListener {
            adapter.getSelectedOption()?.let(onConfirm)
            dialog.dismiss()
        }
        // The dialog is already visible when it is returned.
        dialog.show()
        return dialog
    }

    /**
     * Selection is matched by id, or by value when the id is blank. For example, a selected option
     * with a blank id and value "v2" matches the entry whose id is blank and value is "v2". With
     * no match and no default the index falls to 0, even for an empty list.
     */
    class AddressAdapter(
        val addresses: List<AddressOption>,
        selected: AddressOption?,
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<AddressViewHolder>() {
        // Prefer the address matching the current selection, then the default one, else the first.
        var selectedIndex: Int = selected?.let { option ->
            addresses.indexOfFirst { item -> (item.id.ifBlank { item.value }) == (option.id.ifBlank { option.value }) }
        }?.takeIf { index -> index >= 0 } ?: addresses.indexOfFirst { it.isDefault }.takeIf { it >= 0 } ?: 0

        /**
         * Uses getOrNull so that index 0 on an empty list yields null instead of throwing.
         */
        fun getSelectedOption(): AddressOption? = addresses.getOrNull(selectedIndex)

        override fun getItemCount(): Int = addresses.size

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): AddressViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_address_item, parent, false)
            return AddressViewHolder(view)
        }

        /**
         * The click listener is reset on every bind and reads the position at click time, so a
         * recycled holder still reports its current row.
         */
        override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
            holder.bind(addresses[position], position == selectedIndex)
            holder.itemView.setOnClickListener {
                val adapterPosition = holder.adapterPosition
                // Skips clicks while the holder has no adapter position (negative) and ignores
                // taps on the row that is already selected.
                if (adapterPosition >= 0 && adapterPosition != selectedIndex) {
                    val old = selectedIndex
                    selectedIndex = adapterPosition
                    // Rebinding both the old and the new row keeps exactly one radio checked.
                    notifyItemChanged(old)
                    notifyItemChanged(selectedIndex)
                }
            }
        }
    }

    class AddressViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val selectedRadio = itemView.findViewById<RadioButton>(R.id.search_address_selected)
        val regionContainer = itemView.findViewById<View>(R.id.search_address_region)
        val provinceText = itemView.findViewById<TextView>(R.id.search_address_province)
        val cityText = itemView.findViewById<TextView>(R.id.search_address_city)
        val districtText = itemView.findViewById<TextView>(R.id.search_address_district)
        val detailText = itemView.findViewById<TextView>(R.id.search_address_detail)
        val contactText = itemView.findViewById<TextView>(R.id.search_address_contact)
        val defaultText = itemView.findViewById<TextView>(R.id.search_address_default)

        /**
         * Each blank field hides its own view, so rows with partial data show no empty gaps.
         */
        fun bind(option: AddressOption, isSelected: Boolean) {
            selectedRadio.isChecked = isSelected
            provinceText.text = option.province
            provinceText.visibility = if (option.province.isBlank()) View.GONE else View.VISIBLE
            cityText.text = option.city
            cityText.visibility = if (option.city.isBlank()) View.GONE else View.VISIBLE
            districtText.text = option.district
            districtText.visibility = if (option.district.isBlank()) View.GONE else View.VISIBLE
            // The region container is hidden only when province, city and district are all blank.
            regionContainer.visibility = if (option.province.isBlank() && option.city.isBlank() && option.district.isBlank()) View.GONE else View.VISIBLE
            detailText.text = option.address
            detailText.visibility = if (option.address.isBlank()) View.GONE else View.VISIBLE
            // Blank parts are dropped before joining, so name "A" with a blank phone gives "A",
            // and both give "A B".
            val contact = listOf(option.fullName, option.mobilePhone).filter { it.isNotBlank() }.joinToString(" ")
            contactText.visibility = if (contact.isBlank()) View.GONE else View.VISIBLE
            contactText.text = contact
            defaultText.visibility = if (option.isDefault) View.VISIBLE else View.GONE
        }
    }
}
