/*
 * Implements Condition so that it passes only when the tab code given at construction equals
 * "productTab", and fails otherwise with a fixed error code and a message naming the tab code it
 * held; each method first offers its call to the Surgeon flag.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ProductTabCondition(private val tabCode:String): Condition {

    companion object {
        // 由 Surgeon 框架自动生成
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
    override fun isSatisfied(): Boolean {
        // When index "1" is supported, the dispatched value is cast to Boolean and used instead of
        // the check below, so a non-Boolean result throws ClassCastException.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Boolean
        }
        // The comparison is case-sensitive, so "ProductTab" fails.
        return tabCode == "productTab"
    }

    override fun getErrorCode(): String {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "500003"
    }

    override fun getErrorMsg(): String {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as String
        }
        return "tabCode:${this@ProductTabCondition.tabCode}"
    }
}
