/*
 * Binds a list of ManageEntranceItem objects to menu rows. Each row shows the item's icon and
 * forwards taps to the onItemClick lambda it was given. setData replaces the whole list and
 * redraws every row. This adapter creates only its own ViewHolder type, so binding can safely
 * assume that type.
 */
package com.alibaba.wireless.buyerorder.management

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.util.ManagementIconLoader

/**
 * Adapter for the order management menu items.
 */
class ManagementMenuAdapter(
    private val context: Context,
    private val onItemClick: (ManageEntranceItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This adapter owns the list, so callers cannot change the displayed rows except through
     * setData.
     */
    private val items = mutableListOf<ManageEntranceItem>()

    /**
     * The incoming elements are copied, so later changes to the caller's list do not affect the
     * adapter. Passing an empty list clears the menu.
     */
    fun setData(list: List<ManageEntranceItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_management_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds because onCreateViewHolder only returns this adapter's
        // ViewHolder.
        val vh = holder as ViewHolder
        val item = items[position]
        // The accessibility label comes from the item name; for example, the name "refund"
        // produces "orderlist_mgmt_menu_item_refund".
        vh.itemView.contentDescription = "orderlist_mgmt_menu_item_" + item.name
        ManagementIconLoader.loadSizedIcon(vh.iconView, item.icon)
        // The click handler captures the item that was bound here, so a recycled row is rebound
        // with its new item before it can be tapped.
        vh.itemView.setOnClickListener { 
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_management_item_icon)
    }
}
