/*
 * Holds an item view with its view type, template, bound node and position.
 */
package com.alibaba.wireless.cyber.v2.view

import android.view.View

import com.alibaba.wireless.cyber.v2.model.Template

class ColumnItemViewHolder(val viewType: Int?, val itemView: View, val template: Template? = null) {
    var position: Int = -1
    var node: Any? = null
}
