/*
 * Feeds workbench protocol results into the fragment without page-load tracing. Cached and
 * cross-version results are handed to ProtocolListenerNotifier together with this listener. A
 * network result is posted to the main handler and passed on by deliverProtocol. Component data
 * and component failures go straight to the fragment, and the finish, fail and error callbacks do
 * nothing.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.workbench.v3.datasource.IWorkbenchV3ProtocolListener

class ProtocolListener(private val fragment: WorkbenchFragmentV3) : IWorkbenchV3ProtocolListener {
    override fun onCachedProtocolLoaded(protocol: Protocol?) {
        IWorkbenchV3ProtocolListener.ProtocolListenerNotifier.notifyProtocolLoaded(protocol, this)
    }

    override fun onCrossVersionProtocolLoaded(protocol: Protocol?) {
        IWorkbenchV3ProtocolListener.ProtocolListenerNotifier.notifyProtocolLoadedFallback(protocol, this)
    }

    override fun onProtocolLoaded(protocol: Protocol?) {
        // Posting keeps the fragment update on the main thread.
        Handler_.getMainHandler().post { deliverProtocol(protocol, fragment) }
    }

    override fun onComponentDataLoaded(key: String, data: JSONObject) {
        fragment.handleComponentDataLoaded(key, data)
    }

    override fun onComponentLoadFail(key: String, componentVersion: String?) {
        fragment.handleComponentLoadFail(key, componentVersion)
    }

    override fun onLoadFinished() {
    }

    override fun onLoadFail(errMsg: String?) {
    }

    override fun onLoadError(errMsg: String?) {
    }

    companion object {
        @JvmStatic
        fun deliverProtocol(protocol: Protocol?, fragment: WorkbenchFragmentV3) {
            // A null protocol is dropped without showing the error view, unlike in
            // LoadRequestListener.
            if (protocol != null) fragment.onLoadRequestSucceed(protocol)
        }
    }
}
