/*
 * Forwards protocols from a V11 stream request to the tab fragment on the main thread. A non-null
 * protocol goes to onLoadRequestSucceed with the page-protocol flag fixed at false, so, unlike the
 * page request path, no list load follows. A null protocol or a failed request leaves the fragment
 * unchanged. Each method is guarded by the shared $surgeonFlag check.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener

class OnResumeListener(private val fragment: CyberV2SubTabFragment) : IHomeV11ProtocolDataListener {
    override fun onStreamRequestSuccess(protocol: Protocol?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, protocol))
            return
        }
        CyberRenderThreadPool.runInMainThread { notifyLoadSucceed(protocol, fragment) }
    }

    /**
     * The fragment keeps whatever it was showing; msg is used only by the guard.
     */
    override fun onStreamRequestFail(msg: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, msg))
            return
        }

    }

    companion object {
        private fun notifyLoadSucceedLambda(protocol: Protocol?, fragment: CyberV2SubTabFragment) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(protocol, fragment))
                return
            }
            if (protocol != null) {
                // false is passed for every protocol, whatever its kind.
                fragment.onLoadRequestSucceed(false, protocol)
            }
        }

        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null

        fun notifyLoadSucceed(protocol: Protocol?, fragment: CyberV2SubTabFragment) {
            notifyLoadSucceedLambda(protocol, fragment)
        }
    }
}
