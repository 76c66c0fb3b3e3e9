/*
 * Runs the refresh conditions in list order and stops at the first one whose isSatisfied returns
 * false. That failure goes to QLogger with the keyword, the exposed offer key, the condition's
 * message and code, and the trace id. It is also written to the debug log and tracked as two
 * custom events. Conditions ahead of the failing one have already run, so any state they change
 * stays changed even when false is returned. One example is the interval condition moving its last
 * refresh time.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import android.util.Log
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.ut.DataTrack

class RefreshConditionChecker(
    /**
     * 实时刷新条件链
     */
    private val conditions: List<Condition?>,
    /**
     * 从ViewModel中获取日志参数
     */
    private val parentViewModel: ParentDataProvider,
) {

    /**
     * 打印日志参数
     */
    private var logParam = mutableMapOf<String, String?>()

    /**
     * 执行条件链检查
     */
    fun canRefresh(maxExposedOfferKey: String): Boolean {
        // If the surgeon hook supports this index, it decides the result instead of the chain
        // below.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, maxExposedOfferKey)) as Boolean
        }
        // Null entries are skipped, so an empty or all-null list returns true.
        conditions.forEach { condition ->
            if (condition != null && !condition.isSatisfied()) {
                // logParam is one map kept for the object's lifetime and never cleared. Each
                // failure overwrites msg, errorCode and traceId in it. simpleName is null for an
                // anonymous condition class.
                logParam["msg"] = "SmartRefresh-${condition::class.simpleName} returned false" + ", keyword:${parentViewModel.keyWords}" + ", maxExposedPosition:$maxExposedOfferKey" + ", ${condition.getErrorMsg()}"
                logParam["errorCode"] = condition.getErrorCode()
                logParam["traceId"] = parentViewModel.respondTraceId
                QLogger.smartRefreshFailed(logParam)
                Log.d("SmartRefresh", "${condition::class.simpleName} returned false")
                // Calls getErrorMsg a second time, so a condition whose message depends on live
                // state may report slightly different text here.
                smartRefreshFailedTrack(condition)
                return false
            }
        }
        return true
    }

    /**
     * Utracker上报
     * /1688.realtimerefresh_nontriggering_reason
     */
    private fun smartRefreshFailedTrack(condition: Condition) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, condition))
        } else {
            val params = HashMap<String, String>()
            params["triggerstatus"] = "nonsuccessful"
            params["triggerreason"] = condition.getErrorMsg()
            params["keyword"] = "${parentViewModel.keyWords}"
            params["traceId"] = "${parentViewModel.respondTraceId}"
            // The same params map is sent under two event names, the non-triggering reason and the
            // trigger status.
            DataTrack.getInstance().customEvent("", UT_NAME_NONTRIGGERING_REASON, params)
            DataTrack.getInstance().customEvent("", "/1688.realtimerefresh_triggerstatus", params)
        }
    }

    companion object {
        /**
         * utracker上报名称
         */
        private const val UT_NAME_NONTRIGGERING_REASON = "/1688.realtimerefresh_nontriggering_reason"

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
