/*
 * Records a frequency-control mark for a DinamicX event: handleEvent takes a key and an optional
 * debounce flag from the arguments and passes them to the shared manager from
 * FrequencyControlAccess, catching and logging any exception from mark. Both methods first check
 * surgeonFlag and, when InstrumentAPI supports their id, hand the call to it instead of running
 * their own body.
 */
package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.buyerorder.eventhandler.frequency.FrequencyControlAccess
import com.alibaba.wireless.buyerorder.util.OrderLog
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * PelriTo 频控打点事件处理
 *
 * 参数顺序：
 * 0: String key           // 必填，频控 Key
 * 1: (Boolean|Number|String) debounce  // 可选；默认 true
 *
 * 返回：无
 */
class DXMarkFrequencyControlHandler : DXAbsEventHandler() {

    companion object {
        // type 值：6757810177571612754
        const val DX_EVENT_MARKFREQUENCYCONTROL: Long = 6757810177571612754L
        private const val TAG = "FreqControlHandler"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Number is true when toInt() is nonzero, so 0.5 truncates to 0 and gives false; String is
     * true only for "true" in any case or "1", so "yes" gives false; any other type gives false.
     */
    private fun toBoolean(v: Any?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this, v)) as Boolean
        } // else continue
        return when (v) {
            is Boolean -> v
            is Number -> v.toInt() != 0
            is String -> v.equals("true", ignoreCase = true) || v == "1"
            else -> false
        }
    }

    override fun handleEvent(event: DXEvent?, args: Array<out Any>?, runtimeContext: DXRuntimeContext?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, event, args, runtimeContext))
            return
        } // else continue
        val key = args?.getOrNull(0)?.toString()
        // A null or empty key, for example when no arguments are passed, ends the event with a
        // warning and no mark.
        if (key.isNullOrEmpty()) {
            OrderLog.logWarning(TAG, "handleEvent missing key, argc=${args?.size ?: 0}", null)
            return
        }
        val debounce = if (args != null && args.size >= 2) toBoolean(args[1]) else true
        // Failures inside mark are logged and swallowed so the event never throws back into
        // PelriTo.
        try {
            OrderLog.logDebug(TAG, "handleEvent key=$key debounce=$debounce")
            FrequencyControlAccess.manager.mark(key, debounce)
        } catch (e: Exception) {
            OrderLog.logError(TAG, "mark crashed key=$key", e)
        }
    }
}
