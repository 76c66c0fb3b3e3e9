package com.alibaba.wireless.detail_ng.commonlightoff.sku.desc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem

/**
 * The adapter keeps the caller's list as is, so changes show only after the adapter is notified.
 */
class SkuDescriptionAdapter(
        private val skuItems: ArrayList<SkuItem>
) : RecyclerView.Adapter<SkuDescriptionAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return skuItems.size
    }

    /**
     * Only the description text is bound, taken from the item at this position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = skuItems[position]
        holder.colorName.text = item.desc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The casts below throw if sku_item_description lacks these ids.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sku_item_description, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val frameContent: FrameLayout = view.findViewById<View>(R.id.frame_content) as FrameLayout
        val colorName: TextView = view.findViewById<View>(R.id.tvColorName) as TextView

        /** The item's root view, which the sku bar shifts and scales while paging. */
        fun getRootView(): View = itemView

        /** The colour-name label, which the sku bar recolours for the selected and the side items. */
        fun getLabel(): TextView = colorName
    }

}
