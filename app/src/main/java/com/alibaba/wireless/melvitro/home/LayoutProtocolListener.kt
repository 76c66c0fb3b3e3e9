/*
 * Receives the page-layout protocol requested by AiInOneActivity.loadLayoutProtocol and hands it
 * to that activity's container and bottom bar. onDataArrive drops a null result and otherwise
 * posts delivery through Handler_'s instance. There, deliverLayoutProtocol forwards the same
 * NetResult to mContainer first and bottomBarView second. Progress callbacks do nothing beyond the
 * ISurgeon hook check.
 */
package com.alibaba.wireless.melvitro.home

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

class LayoutProtocolListener(private val activity: AiInOneActivity) : NetDataListener {
    override fun onProgress(url: String?, position: Int, total: Int) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "1")) {
            surgeonTracker!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, url, position, total))
            return
        }
    }

    override fun onDataArrive(result: NetResult?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "2")) {
            surgeonTracker!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, result))
            return
        }
        // A null result reaches neither the container nor the bottom bar.
        if (result != null) {
            Handler_.getInstance()
                .post(java.lang.Runnable { deliverLayoutProtocol(activity, result) })
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /** 将 PageProtocol 结果投递到容器与底部栏。 */
        @JvmStatic
        fun deliverLayoutProtocol(activity: AiInOneActivity, result: NetResult) {
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "3")) {
                surgeonTracker!!.`surgeon$dispatch`("3", arrayOf<Any?>(activity, result))
                return
            }
            // Either receiver may be null; each is checked and skipped on its own.
            if (activity.mContainer != null) {
                activity.mContainer!!.onLayoutProtocolArrive(result)
            }
            if (activity.bottomBarView != null) {
                activity.bottomBarView!!.onLayoutProtocolArrive(result)
            }
        }
    }
}
