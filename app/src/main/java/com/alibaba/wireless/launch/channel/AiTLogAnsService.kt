/*
 * Receives pushed ACCS payloads, decodes each to a string and passes it to
 * AoneBugReporter.bugReport, logging through AppLog along the way. Every callback first asks
 * InstrumentAPI whether the shared companion surgeonFlag supports that callback's key. When it
 * does, the callback hands this plus its arguments to surgeon$dispatch instead of running its own
 * body. Only onData does real work: bind and unbind just log, and onResponse and onSendData do
 * nothing beyond the dispatch check.
 */
package com.alibaba.wireless.launch.channel

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.home.falco.conan.AoneBugReporter
import com.taobao.accs.base.TaoBaseService
import logging.AppLog

/**
 * 接收推送数据, 并交给AoneBugReporter上报
 */
class AiTLogAnsService : TaoBaseService() {

    private val TAG = "AiTLogAnsService"

    override fun onBind(p0: String?, p1: Int, p2: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, p0, p1, p2))
            return
        }
        AppLog.logInfo(TAG, "onBind")
    }

    override fun onData(p0: String?, p1: String?, p2: String?, p3: ByteArray?, p4: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, p0, p1, p2, p3, p4))
            return
        }
        // A null payload is logged and dropped, while an empty array still reaches bugReport as an
        // empty string.
        if (p3 == null) {
            AppLog.logInfo(TAG, "push data is null")
            return
        }
        // Kotlin's String(ByteArray) decodes as UTF-8, and any exception from decoding or from
        // bugReport is caught and logged, so it never propagates out of the ACCS callback.
        try {
            val data = String(p3)
            AppLog.logInfo(TAG, "push data: $data")
            AoneBugReporter.bugReport(data)
        } catch (e: Exception) {
            AppLog.logInfo(TAG, "push data error $e")
        }
    }

    override fun onUnbind(p0: String?, p1: Int, p2: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, p0, p1, p2))
            return
        }
        AppLog.logInfo(TAG, "onUnbind")
    }

    override fun onResponse(
        p0: String?,
        p1: String?,
        p2: Int,
        p3: ByteArray?,
        p4: ExtraInfo?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, p0, p1, p2, p3, p4))
        }
    }

    override fun onSendData(p0: String?, p1: String?, p2: Int, p3: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, p0, p1, p2, p3))
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
