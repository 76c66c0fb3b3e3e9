/*
 * Holds the selected cart IDs in memory, shared by the whole process.
 */
package com.alibaba.wireless.orderlist.utils

import java.util.ArrayList

object MakeUpOrderCache {
    private val mSelectedCartIds : MutableList<String> = ArrayList()

    /**
     * Replaces the earlier contents, and later changes to the argument list do not reach the
     * cache.
     */
    fun saveSelectedCartIds(selectedCartIds: List<String>) {
        mSelectedCartIds.clear()
        selectedCartIds.forEach { id ->
            mSelectedCartIds.add(id)
        }
    }

    fun clearSelectedCartIds(){
        mSelectedCartIds.clear()
    }

    /**
     * Returns the live list, so a caller's edits change the cache itself.
     */
    fun getSelectedCartIds() : MutableList<String>{
        return mSelectedCartIds
    }
}
