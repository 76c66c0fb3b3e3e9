/*
 * Applies a protocol streamed on resume to the fragment on the main thread through
 * onLoadRequestSucceed. A null protocol or a failure changes nothing.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener

class CyberV2SubTabFragmentOnResumeStreamListener(
    private val fragment: CyberV2SubTabFragment
) : IHomeV11ProtocolDataListener {

    override fun onStreamRequestSuccess(protocol: Protocol?) {
        CyberRenderThreadPool.runInMainThread {
            protocol?.let { handleStreamSuccess(it, fragment) }
        }
    }

    override fun onStreamRequestFail(message: String?) = Unit

    companion object {
        private fun handleStreamSuccess(protocol: Protocol, fragment: CyberV2SubTabFragment) {
            // Passing false marks the protocol as not a page protocol, and this listener never
            // calls loadList.
            fragment.onLoadRequestSucceed(false, protocol)
        }
    }
}
