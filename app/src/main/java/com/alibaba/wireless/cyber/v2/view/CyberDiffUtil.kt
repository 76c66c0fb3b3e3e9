/*
 * Runs DiffUtil with move detection on two lists and returns its result with the callback's
 * notSameCount.
 */
package com.alibaba.wireless.cyber.v2.view

import androidx.recyclerview.widget.DiffUtil

open class CyberDiffUtil {
    open fun calculateListDiff(oldList: List<Any>, newList: List<Any>): CyberDiffResult {
        val diffCall = DiffCallback(oldList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCall, true)
        return CyberDiffResult(diffResult, diffCall.notSameCount)
    }
}
