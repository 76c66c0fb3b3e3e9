/*
 * Wraps an item view with the template it was built from and an untyped node that callers may set.
 */
package com.alibaba.wireless.cyber.v2.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.model.Template

class ItemViewHolder(view: View, val template: Template? = null) : RecyclerView.ViewHolder(view) {
    var node: Any? = null
}
