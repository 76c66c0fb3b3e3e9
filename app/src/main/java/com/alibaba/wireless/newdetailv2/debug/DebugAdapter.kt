/*
 * Shows a RecyclerView of fixed-size grey buttons, one per entry in items, and passes each entry
 * to DebugButtonViewHolder to bind.
 */
package com.alibaba.wireless.newdetailv2.debug

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.util.DensityUtil2

class DebugAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly, and getItemCount reads its size on every call.
     */
    val items = ArrayList<DebugButton>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DebugButtonViewHolder).bind(items.getOrNull(position) ?: DebugButton { })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DebugButtonViewHolder(Button(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(DensityUtil2.dipToPixel(90f), DensityUtil2.dipToPixel(40f))
            setBackgroundColor(Color.parseColor("#C8C8C8"))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        })
    }
}
