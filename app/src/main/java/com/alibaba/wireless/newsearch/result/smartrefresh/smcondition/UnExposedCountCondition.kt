/*
 * Passes only when the load-more lock is not held and the number of adapter items past the maximum
 * exposed position is strictly between 5 and 20.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newsearch.result.viewmodel.ChildDataProvider

class UnExposedCountCondition(
    private val adapter: ListAdapter,
    private val maxExposedPosition: Int,
    private val viewModel: ChildDataProvider) : Condition {

    override fun isSatisfied(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        // A held load-more lock fails the check before any counting happens.
        if (viewModel.loadingMoreHasLock()) {
            return false
        }
        //未曝光卡片数量大于5并且小于20
        return adapter.itemCount - maxExposedPosition > 5 && adapter.itemCount - maxExposedPosition < 20
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        // Reads itemCount and the lock again, so the message reflects state when it is built,
        // which may differ from the check.
        return "未曝光卡片数 | unExposedCount:" + (adapter.itemCount - maxExposedPosition) + " | loadingMoreLock:" + viewModel.loadingMoreHasLock()
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        return "500007"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
