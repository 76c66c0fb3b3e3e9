/*
 * Allows a smart refresh only when the provider's prePageExtraInfo is null or empty. Otherwise it
 * reports that value with its own error code.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.viewmodel.ChildDataProvider

class LessMoreCondition(private val viewModel: ChildDataProvider) : Condition {

    override fun isSatisfied(): Boolean {
        val surgeon = `$surgeonFlag`
        // If the surgeon hook supports this index, it answers in place of the local logic. The
        // same holds for each method here.
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        // Any non-empty value fails the condition, even whitespace such as " ".
        return viewModel.prePageExtraInfo.isNullOrEmpty()
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        // A null prePageExtraInfo is printed as the text "null".
        return "零少场景 | prePageExtraInfo:" + viewModel.prePageExtraInfo
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        return "500004"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
