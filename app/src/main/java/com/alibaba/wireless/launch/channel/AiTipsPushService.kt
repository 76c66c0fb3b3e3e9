/*
 * Receives AiTips messages pushed over ACCS, parses each payload with fastjson and posts the
 * resulting JSON object on the default greenrobot EventBus as an AiTipsPushEvent. Subscribers
 * therefore get the push without referencing this service. Each callback first checks
 * InstrumentAPI for its own key and forwards to surgeon$dispatch when supported. Only onData
 * returns early after dispatching and has further work, while the other four callbacks do nothing
 * beyond that check.
 */
package com.alibaba.wireless.launch.channel

import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.accs.base.TaoBaseService
import com.taobao.tao.log.TLog
import de.greenrobot.event.EventBus
import event.AiTipsPushEvent

/**
 * AiTips消息ACCS接收服务
 */
class AiTipsPushService : TaoBaseService() {
    private val TAG = "AiTipsPushService"

    override fun onBind(p0: String?, p1: Int, p2: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, p0, p1, p2))
        }
    }

    override fun onSendData(p0: String?, p1: String?, p2: Int, p3: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, p0, p1, p2, p3))
        }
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

    override fun onUnbind(p0: String?, p1: Int, p2: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, p0, p1, p2))
        }
    }

    /**
     * AiTips消息接收
     * */
    override fun onData(p0: String?, p1: String?, p2: String?, p3: ByteArray?, p4: ExtraInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, p0, p1, p2, p3, p4))
            return
        }
        // && binds tighter than ||, so the message is dropped when the payload is null or p1 is an
        // empty string. For example, p1 = "" is dropped, but p1 = null with bytes goes on to
        // parsing.
        if (p3 == null || p1 != null && p1.isEmpty()) {
            TLog.loge(TAG, "push data is null")
            return
        }
        try {
            val data = String(p3)
            // Malformed JSON throws inside the try and is logged without the exception, so no
            // event is posted for it.
            val json = JSON.parseObject(data)
            TLog.loge(TAG, "push data: $json")
            EventBus.getDefault().post(AiTipsPushEvent(json))
        } catch (e: Exception) {
            TLog.loge(TAG, "push data error")
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
