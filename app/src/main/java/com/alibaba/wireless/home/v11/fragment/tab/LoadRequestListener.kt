/*
 * Reacts to the tab page protocol request and moves the fragment from protocol loading to list
 * loading. Both callbacks post their work to the main thread through the companion handlers. A
 * success with a protocol goes to onLoadRequestSucceed and, only for a page protocol, continues
 * with loadList. A failure, or a success whose protocol is null, shows the error view and hides
 * progress. Each method first offers its call to $surgeonFlag through InstrumentAPI and returns if
 * it is taken.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener

/**
 * tab 页面协议请求结果监听器，页面协议成功后继续拉取列表数据。
 */
class LoadRequestListener(private val fragment: CyberV2SubTabFragment) : IHomeProtocolDataListener {
    override fun onRequestSuccess(info: ExtraProtocolInfo, protocol: Protocol?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, info, protocol))
            return
        }
        //protocol success
        CyberRenderThreadPool.runInMainThread { handleRequestSuccess(protocol, fragment, info) }
    }

    /**
     * The message is passed only to the guard; the failure UI does not use it.
     */
    override fun onRequestFail(msg: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, msg))
            return
        }
        //protocol fail
        CyberRenderThreadPool.runInMainThread { handleRequestFail(fragment) }
    }

    companion object {
        private fun handleRequestSuccessLambda(protocol: Protocol?, fragment: CyberV2SubTabFragment, info: ExtraProtocolInfo) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(protocol, fragment, info))
                return
            }
            if (protocol != null) {
                // The list load starts only after onLoadRequestSucceed has taken the page
                // protocol, and never for other protocol kinds.
                fragment.onLoadRequestSucceed(info.isPageProtocol(), protocol)
                if (info.isPageProtocol()) {
                    fragment.loadList()
                }
            } else {
                //null protocol is treated as failure
                fragment.showErrorView(true)
                fragment.hiddenProgress()
            }
        }

        private fun handleRequestFailLambda(fragment: CyberV2SubTabFragment) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf(fragment))
                return
            }
            // This is the same UI as a success with a null protocol, so both failure paths end in
            // the same state.
            fragment.showErrorView(true)
            fragment.hiddenProgress()
        }

        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null

        fun handleRequestSuccess(protocol: Protocol?, fragment: CyberV2SubTabFragment, info: ExtraProtocolInfo) {
            handleRequestSuccessLambda(protocol, fragment, info)
        }

        fun handleRequestFail(fragment: CyberV2SubTabFragment) {
            handleRequestFailLambda(fragment)
        }
    }
}
