/*
 * Shows a list of CyberDevInfo rows in a RecyclerView, one CyberDevInfoItemView per row. update()
 * swaps in a new list and redraws everything.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

class DevInfoAdapter : RecyclerView.Adapter<DevInfoViewHolder>() {

    private val infos: LinkedList<CyberDevInfo> = LinkedList()

    /**
     * Returns the adapter's own live list, not a copy. Changes made to it bypass
     * notifyDataSetChanged.
     */
    fun getInfos(): LinkedList<CyberDevInfo> {
        return infos
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter.
     */
    fun update(info: LinkedList<CyberDevInfo>) {
        infos.clear()
        infos.addAll(info)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DevInfoViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CyberDevInfoItemView.
        val view = holder.itemView as CyberDevInfoItemView
        // Indexing a LinkedList walks from an end, so the cost grows with position.
        val info = infos[position]
        view.bind(info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevInfoViewHolder {
        val view = CyberDevInfoItemView(parent.context)
        return DevInfoViewHolder(view)
    }
}
