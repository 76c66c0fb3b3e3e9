/*
 * Implements Condition so that it passes only when the parent data provider exposes a
 * smartRefreshExp that is present and non-empty, and fails with a fixed error code and message
 * otherwise. The provider is read on every isSatisfied call, so the result follows its current
 * state rather than a value captured at construction.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider

class SmartRefreshExpCheck(private val parentViewModel: ParentDataProvider):Condition {

    companion object {
        // 由 Surgeon 框架自动生成
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
    override fun isSatisfied(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Boolean
        }
        // A null smartRefreshExp falls back to false through the elvis operator, the same outcome
        // as an empty one.
        return parentViewModel.smartRefreshExp?.isNotEmpty() ?: false
    }

    override fun getErrorCode(): String {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "500001"
    }

    override fun getErrorMsg(): String {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as String
        }
        return "smartRefreshExp is null"
    }
}
