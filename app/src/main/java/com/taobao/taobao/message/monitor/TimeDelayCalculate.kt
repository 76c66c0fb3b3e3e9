/*
 * Attaches to a log entry its delay since its parent step, found by matching stepId against a list
 * of entries.
 */
package com.taobao.taobao.message.monitor

import android.text.TextUtils
import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkLog

class TimeDelayCalculate {

    /**
     * 计算时间延迟
     */
    fun calculate(l: FullLinkLog, list: MutableList<FullLinkLog>) {
        try {
            list.forEach {
                // The first match wins and the return exits calculate itself; for example, parent
                // ttime 100 and entry ttime 130 add timeDelay 30, and with no match nothing is
                // added.
                if (TextUtils.equals(it.stepId, l.parent)) {
                    l.addTileExt("timeDelay", l.ttime - it.ttime)
                    return
                }
            }
        } catch (t: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(t))
        }
    }


}
