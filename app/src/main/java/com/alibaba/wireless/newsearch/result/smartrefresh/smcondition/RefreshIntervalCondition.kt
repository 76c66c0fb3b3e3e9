/*
 * A time gate that passes when at least intervalMillis have passed since lastRefreshTime. On
 * passing, it moves lastRefreshTime to now, so the next window starts from this check.
 * setLastRefreshTime lets a caller reset the reference point. currentTime keeps the clock of the
 * latest check for the error message.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class RefreshIntervalCondition(private var lastRefreshTime: Long = 0L, private val intervalMillis: Long) : Condition {

    /**
     * Clock value read by the latest isSatisfied call. It stays 0 until the first check.
     */
    private var currentTime: Long = 0L

    override fun isSatisfied(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        currentTime = System.currentTimeMillis()
        // Example with intervalMillis 5000 and lastRefreshTime 10000. At a current time of 14999
        // the gap is 4999, so the result is false and nothing is updated. At 15000 the result is
        // true and lastRefreshTime becomes 15000.
        val result = currentTime - lastRefreshTime >= intervalMillis
        if (result) {
            lastRefreshTime = currentTime
        }
        return result
    }

    fun setLastRefreshTime(lastRefreshTime: Long) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, lastRefreshTime))
            return
        }
        this.lastRefreshTime = lastRefreshTime
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
        }
        // The numbers come from the latest isSatisfied call, not from a fresh clock read.
        return "时间间隔小于5s | currentTime:" + currentTime + " | lastRefreshTime:" + lastRefreshTime + " | intervalMillis:" + intervalMillis
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        return "500002"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
