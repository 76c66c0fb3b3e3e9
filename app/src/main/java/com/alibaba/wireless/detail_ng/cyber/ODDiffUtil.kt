/*
 * Computes the list diff with DiffCallback and returns DiffUtil's result together with that
 * callback's mismatch count, which is read once calculateDiff returns.
 */
package com.alibaba.wireless.detail_ng.cyber

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.cyber.v2.view.CyberDiffResult
import com.alibaba.wireless.cyber.v2.view.CyberDiffUtil

open class ODDiffUtil : CyberDiffUtil() {
    override fun calculateListDiff(oldList: List<Any>, newList: List<Any>): CyberDiffResult {
        val callback = DiffCallback(oldList, newList)
        val ret = DiffUtil.calculateDiff(callback)
        return CyberDiffResult(ret, callback.getNotSameCount())
    }
}
