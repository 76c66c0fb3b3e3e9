/*
 * Timer task that posts a TaskDispatcher for the helper once a voice result has been received and
 * the last update is at least 5000 ms old.
 */
package com.alibaba.wireless.melvitro.view

import com.alibaba.wireless.home.newb.v2.view.TaskDispatcher
import com.alibaba.wireless.util.Handler_
import java.util.TimerTask

class VoiceTimeoutTask(private val helper: VoiceInputHelper): TimerTask() {

    companion object {
        fun stopInput(helper: VoiceInputHelper) {
            helper.onAutoStop()
        }
    }

    override fun run() {
        // A null resultReceived also fails this check, so nothing happens before a result arrives.
        if (helper.resultReceived != true) return
        if (System.currentTimeMillis() - helper.lastUpdateTime >= 5000) {
            // 5s timeout
            val taskDispatcher = TaskDispatcher(2, helper)
            Handler_.b().post(taskDispatcher)
        }
    }
}
