/*
 * Receives streamed protocol results for V11HaoHuoFragment and passes each non-null protocol to
 * onLoadRequestSucceed on the main thread. The page-protocol flag is always false on this path.
 * Unlike the request listener, it neither shows an error view nor calls resetRefresh.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.util.Handler_

class HaoHuoStreamProtocolListener(private val fragment: V11HaoHuoFragment) : IHomeV11ProtocolDataListener {
    override fun onStreamRequestSuccess(protocol: Protocol?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, protocol))
            return
        }
        Handler_.getMainHandler().post { loadStreamProtocol(protocol, fragment) }
    }

    /**
     * Apart from the surgeon dispatch, a stream failure takes no action: no error view, no
     * progress change and no reset.
     */
    override fun onStreamRequestFail(message: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, message))
        }
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null

        @JvmStatic
        private fun loadStreamProtocol(protocol: Protocol?, fragment: V11HaoHuoFragment) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(protocol, fragment))
                return
            }
            // A null protocol is dropped without any UI change.
            if (protocol != null) {
                fragment.onLoadRequestSucceed(false, protocol)
            }
        }
    }
}
