/*
 * A RecyclerView view holder carrying a mutable, nullable ItemModel reference alongside its item
 * view.
 */
package com.alibaba.wireless.cyber.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.model.ItemModel

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var currentItemModel: ItemModel? = null
}
