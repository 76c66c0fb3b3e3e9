/*
 * Default list edits over the list from getDataList: each method changes that list first, then
 * calls the matching on* hook with the affected positions, so implementers only react to changes.
 */
package com.alibaba.wireless.flipper.protocol

import com.alibaba.wireless.flipper.model.FlipperComponentData

interface IDataOperator {

    fun getDataList(): MutableList<FlipperComponentData>

    fun initData(data: List<FlipperComponentData>?) {
        // Null or empty input keeps the current list and skips the hook.
        if (data.isNullOrEmpty()) {
            return
        }
        getDataList().let {
            it.clear()
            it.addAll(data)
        }
        onDataInitialized()
    }

    fun onDataInitialized()

    fun appendData(data: List<FlipperComponentData>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        // Taken before adding, so 5 items plus 3 new report start 5, itemCount 3.
        val oldSize = getDataList().size
        getDataList().addAll(data)
        onDataAppended(start = oldSize, itemCount = data.size)
    }

    fun onDataAppended(start: Int, itemCount: Int)

    fun removeData(startPos: Int, count: Int) {
        val size = getDataList().size
        val endPos = startPos + count
        // Checks the whole range; size 10, start 8, count 3 gives end 11, so nothing is removed
        // and no hook fires.
        if (startPos >= 0 && size >= startPos && endPos >= 0 && size >= endPos) {
            for (i in 0 until count) {
                getDataList().removeAt(startPos)
            }
            onDataRemoved(startPos, count)
        }
    }

    fun onDataRemoved(start: Int, itemCount: Int)

    fun updateData(position: Int, data: FlipperComponentData?) {
        val size = getDataList().size
        if (data != null && position >= 0 && size > position) {
            getDataList()[position] = data
            onDataUpdated(position)
        }
    }

    fun onDataUpdated(position: Int)
}
