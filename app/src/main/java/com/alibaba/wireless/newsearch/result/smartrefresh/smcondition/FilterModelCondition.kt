/*
 * Lets a smart refresh pass only when the filter model has no narrowing set: no minimum quantity,
 * no start or end price, no filter id, and a sortType of "normal". When it fails, the checker
 * reads the error message and code from this condition.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.viewmodel.ChildDataProvider

class FilterModelCondition(private val viewModel: ChildDataProvider) : Condition {

    override fun isSatisfied(): Boolean {
        // If a surgeon hook is installed and supports index "1", the call goes to the hook and its
        // result replaces the local check. Every method below does the same with its own index.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        val paramsRequestDo: FilterModel = viewModel.paramsRequestDo
        // All five checks must hold. For example, priceStart "0", priceEnd null, quantityBegin "",
        // no filterId and sortType "normal" gives true. Changing priceEnd to "100", or sortType to
        // anything other than "normal", gives false.
        if (isEmptyOrZero(paramsRequestDo.quantityBegin) && isEmptyOrZero(paramsRequestDo.priceStart)
            && isEmptyOrZero(paramsRequestDo.priceEnd)
            && paramsRequestDo.filterId.isNullOrEmpty()
            && paramsRequestDo.sortType == "normal") {
            return true
        }
        return false
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        // Reads paramsRequestDo again at the time of reporting, not a copy taken during the check.
        // Null fields print as "null".
        return "筛选场景未触发实时刷新 | sortType:" + viewModel.paramsRequestDo.sortType + " | filterId:" + viewModel.paramsRequestDo.filterId
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        return "500006"
    }

    private fun isEmptyOrZero(isEmptyOrZero: String?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, isEmptyOrZero)) as Boolean
        }
        // Only the exact string "0" counts as zero. Values such as "00", "0.0" or " " count as set
        // and fail the condition.
        return isEmptyOrZero.isNullOrEmpty() || isEmptyOrZero == "0"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
