/*
 * Supplies DiffUtil with item and content comparisons between two possibly null lists, where a
 * null list counts as empty. Component items are matched by their template fields and compared by
 * their data, and every other item is compared with equals. Items whose runtime classes differ
 * never match. Each content comparison that fails because data or plain items differ adds to a
 * running count, which the caller reads after the diff has been calculated.
 */
package com.alibaba.wireless.detail_ng.cyber

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.cyber.v2.model.Component

class DiffCallback(private val oldList: List<Any>?, private val newList: List<Any>?) : DiffUtil.Callback() {
    private var notSameCount = 0

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Null lists or out-of-range positions are reported as different items rather than
        // throwing.
        if (oldList != null && newList != null && oldList.size > oldItemPosition && newList.size > newItemPosition) {
            val oldItem: Any? = oldList[oldItemPosition]
            val newItem: Any? = newList[newItemPosition]
            if (oldItem != null && newItem != null) {
                val oldItemCls = oldItem.javaClass
                val newItemCls = newItem.javaClass
                if (oldItemCls != newItemCls) {
                    return false
                }
                // Two native components with the same componentType are one item even if
                // templateUrl, version or arrangement differ, so DiffUtil moves on to compare
                // their contents instead of treating it as a removal and an insertion.
                if (oldItem is Component && newItem is Component &&
                    oldItem.template != null && newItem.template != null &&
                    oldItem.template!!.renderType == "native" && newItem.template!!.renderType == "native" && oldItem.template!!.componentType == newItem.template!!.componentType
                ) {
                    return true
                }
                // Other components must match on all four template fields, and a missing template
                // on either side means different; for example, equal componentType with versions 1
                // and 2 gives false.
                return if (oldItem is Component && newItem is Component) {
                    oldItem.template != null && newItem.template != null && oldItem.template!!.componentType == newItem.template!!.componentType && oldItem.template!!.templateUrl == newItem.template!!.templateUrl && oldItem.template!!.version == newItem.template!!.version && oldItem.template!!.arrangement == newItem.template!!.arrangement
                } else {
                    oldItem == newItem
                }
            }
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldList != null && newList != null && oldList.size > oldItemPosition && newList.size > newItemPosition) {
            val oldItem: Any = oldList[oldItemPosition]
            val newItem: Any = newList[newItemPosition]
            if (oldItem.javaClass != newItem.javaClass) {
                return false
            }
            return if (oldItem is Component && newItem is Component) {
                // A force-update flag on either side reports a change without adding to
                // notSameCount.
                if (oldItem.isForceUpdate || newItem.isForceUpdate) {
                    false
                } else {
                    val success: Boolean
                    val oldJson = oldItem.data
                    val newJson = newItem.data
                    // Data is compared with its equals method, so equal but separate objects count
                    // as unchanged.
                    success = oldJson == newJson
                    if (!success) {
                        notSameCount++
                    }
                    success
                }
            } else {
                val sameRet = oldItem == newItem
                if (!sameRet) {
                    notSameCount++
                }
                sameRet
            }
        }
        return false
    }

    /**
     * The count keeps growing over every call to areContentsTheSame and is never reset, so it only
     * has meaning once calculateDiff has finished with this callback.
     */
    fun getNotSameCount(): Int {
        return notSameCount
    }
}
