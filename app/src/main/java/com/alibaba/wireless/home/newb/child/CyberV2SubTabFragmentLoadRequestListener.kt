/*
 * Turns the outcome of a protocol request into fragment updates on the main thread. A failure or a
 * null protocol shows the error view and hides progress. A protocol is handed to
 * onLoadRequestSucceed and, for a page protocol, followed by loadList.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener

class CyberV2SubTabFragmentLoadRequestListener(
    private val fragment: CyberV2SubTabFragment
) : IHomeProtocolDataListener {

    override fun onRequestFail(message: String?) {
        CyberRenderThreadPool.runInMainThread {
            fragment.showErrorView(true)
            fragment.hiddenProgress()
        }
    }

    override fun onRequestSuccess(extraProtocolInfo: ExtraProtocolInfo, protocol: Protocol?) {
        CyberRenderThreadPool.runInMainThread {
            if (protocol != null) {
                fragment.onLoadRequestSucceed(extraProtocolInfo.isPageProtocol(), protocol)
                // loadList runs only after onLoadRequestSucceed has returned, and only for page
                // protocols. Other protocols don't start a list load here.
                if (extraProtocolInfo.isPageProtocol()) {
                    fragment.loadList()
                }
            } else {
                fragment.showErrorView(true)
                fragment.hiddenProgress()
            }
        }
    }
}
