/*
 * Receives home protocol request results for V11HaoHuoFragment and posts all fragment updates to
 * Handler_'s main handler. A success with a protocol goes to onLoadRequestSucceed, flagged by
 * whether it is the page protocol. A null protocol or a failure shows the error view and hides
 * progress. Every outcome outside the surgeon paths ends with resetRefresh.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.util.Handler_

class HaoHuoLoadRequestListener(private val fragment: V11HaoHuoFragment) : IHomeProtocolDataListener {
    override fun onRequestSuccess(extraProtocolInfo: ExtraProtocolInfo, protocol: Protocol?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, extraProtocolInfo, protocol))
            return
        }
        // The posted Runnable captures protocol, fragment and extraProtocolInfo. It checks its own
        // surgeon slot "3" when it runs, not when it is posted.
        Handler_.getMainHandler().post(Runnable {
            val surgeon2 = HaoHuoLoadRequestListener.surgeonFlag
            if (InstrumentAPI.support(surgeon2, "3")) {
                surgeon2!!.`surgeon$dispatch`("3", arrayOf<Any?>(protocol, fragment, extraProtocolInfo))
                return@Runnable
            }
            if (protocol != null) {
                fragment.onLoadRequestSucceed(extraProtocolInfo.isPageProtocol(), protocol)
            } else {
                fragment.showErrorView(true)
                fragment.hiddenProgress()
            }
            // This runs after both branches.
            fragment.resetRefresh()
        })
    }

    override fun onRequestFail(message: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, message))
            return
        }
        // The local path does not use the failure message.
        Handler_.getMainHandler().post { showRequestFailure(fragment) }
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null

        @JvmStatic
        private fun showRequestFailure(fragment: V11HaoHuoFragment) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(fragment))
                return
            }
            fragment.showErrorView(true)
            fragment.hiddenProgress()
            fragment.resetRefresh()
        }
    }
}
