/*
 * Depth-first search for the first view, this one included, whose cyber_node tag equals id.
 */
@file:JvmName("CyberViewKt")

package com.alibaba.wireless.cyber.v2.view

import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.R

fun View.findNodeById(id: String): View? {
    if (this.getTag(R.id.cyber_node) == id) return this
    if (this is ViewGroup) {
        for (i in 0..<childCount) {
            // Only ViewGroup children are searched, so a plain View child with a matching tag is
            // not returned.
            if (getChildAt(i) is ViewGroup) {
                val found = getChildAt(i).findNodeById(id)
                if (found != null) return found
            }
        }
    }
    return null
}
