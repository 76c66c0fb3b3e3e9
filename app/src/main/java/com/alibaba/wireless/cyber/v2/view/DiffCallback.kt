/*
 * Compares two nullable lists for RecyclerView's DiffUtil, treating a null list as empty and
 * counting matched items whose contents changed. Component items match on their template identity
 * fields and differ on their data; other items use plain equality for both checks.
 */
package com.alibaba.wireless.cyber.v2.view

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.cyber.v2.model.Component

class DiffCallback(private val oldList: List<Any?>?, private val newList: List<Any?>?) :
    DiffUtil.Callback() {

    /**
     * This goes up each time areContentsTheSame returns false for non-null items of the same
     * class. DiffUtil only asks that for pairs already judged to be the same item, so this counts
     * changed rows. Example: an old and a new component share template id, type, URL, version and
     * arrangement but carry different data, which gives one.
     */
    var notSameCount = 0
        private set

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldList = this.oldList
        val newList = this.newList

        if (oldList == null || newList == null) {
            return false
        }

        // Positions outside either list return false instead of throwing.
        if (oldList.size <= oldItemPosition) {
            return false
        }


        if (newList.size <= newItemPosition) {
            return false
        }

        val oldData = oldList[oldItemPosition]
        val newData = newList[newItemPosition]
        if (oldData == null || newData == null) {
            return false
        }

        // Items of different classes are never the same, which lets the cast below assume a
        // Component.
        if (oldData.javaClass != newData.javaClass) {
            return false
        }

        return when (oldData) {
            is Component -> {
                // Same component when all template identity fields match
                val tempCode = oldData.template ?: return false
                val tempCode1 = (newData as Component).template ?: return false
                tempCode.id == tempCode1.id &&
                        tempCode.componentType == tempCode1.componentType &&
                        tempCode.templateUrl == tempCode1.templateUrl &&
                        tempCode.version == tempCode1.version &&
                        tempCode.arrangement == tempCode1.arrangement
            }
            else -> {
                oldData == newData
            }
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldList = this.oldList
        val newList = this.newList

        if (oldList == null || newList == null) {
            return false
        }

        if (oldList.size <= oldItemPosition) {
            return false
        }

        if (newList.size <= newItemPosition) {
            return false
        }

        val oldData = oldList[oldItemPosition] ?: return false
        val newData = newList[newItemPosition] ?: return false

        if (oldData.javaClass != newData.javaClass) {
            return false
        }

        return when (oldData) {
            is Component -> {
                val isSame = oldData.data == (newData as Component).data
                if (!isSame) {
                    notSameCount++
                }

                isSame
            }
            else -> {
                val isSame = oldData == newData
                if (!isSame) {
                    notSameCount++
                }

                isSame
            }
        }
    }
}
