/*
 * Mirrors a two-column staggered list left to right when the experiment value or the user's hand
 * grip calls for it. processStaggeredData asks shouldSwapData and, on true, returns a reordered
 * copy; otherwise the same list comes back. The latch is per instance, so a new manager starts
 * unswapped.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import android.text.TextUtils
import com.alibaba.wireless.divine_behavior.api.DivineBehaviorSDK
import kotlin.math.max

class HandDeviceExpManager {

    /**
     * Latched on the first "lhrf" or "rhrf" check that swaps and never cleared, so after that every
     * call swaps, whatever the grip or the experiment.
     */
    private var isTargetHandsExp = false

    /**
     * The "base" default applies only when the argument is omitted. A null from
     * processStaggeredData matches no branch and yields false, unless the latch is already set.
     */
    private fun shouldSwapData(swipeExp: String? = "base"): Boolean {
        if (TextUtils.equals(swipeExp, "ahrf")) {
            return true
        }
        if (isTargetHandsExp) {
            return true
        }
        val handType =
            if (DivineBehaviorSDK.isInitialized()) DivineBehaviorSDK.getCurrentHandGripTypeValue() else "unKnow"
        if (swipeExp == "lhrf") {
            isTargetHandsExp = TextUtils.equals("left", handType)
            return isTargetHandsExp
        } else if (swipeExp == "rhrf") {
            isTargetHandsExp = TextUtils.equals("right", handType)
            return isTargetHandsExp
        }
        return false
    }

    // 数据重排列算法（左右翻转）
    private fun swapStaggeredData(originalData: List<Any>): List<Any> {
        if (originalData.isEmpty()) return originalData

        // 1. 拆分数据：偶数索引组A，奇数索引组B
        val groupA = mutableListOf<Any>()
        val groupB = mutableListOf<Any>()

        originalData.forEachIndexed { index, item ->
            if (index % 2 == 0) {
                groupA.add(item)
            } else {
                groupB.add(item)
            }
        }

        // 2. 交替合并组A和组B
        val resultList = mutableListOf<Any>()
        val maxSize = max(groupA.size, groupB.size)

        // B goes before A at each step: [a,b,c,d,e] gives A=[a,c,e], B=[b,d] and the result
        // [b,a,d,c,e]. With an odd length the last item stays last.
        for (i in 0 until maxSize) {
            if (i < groupB.size) {
                resultList.add(groupB[i])
            }
            if (i < groupA.size) {
                resultList.add(groupA[i])
            }
        }

        return resultList
    }

    fun processStaggeredData(originalData: List<Any>, swipeExp: String?): List<Any> {
        if (shouldSwapData(swipeExp)) {
            return swapStaggeredData(originalData)
        }
        return originalData
    }
}
