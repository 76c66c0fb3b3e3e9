/*
 * Fragment base that uses a local protocol when getCacheProtocol returns one and otherwise falls
 * back to the parent's loading. Its context registers cache-first loaders for components and
 * lists.
 */
package com.alibaba.wireless.cyber.v2.v1

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.model.Protocol

abstract class CyberV1CacheFirstFragment : CyberV1GatewayFragment() {

    abstract fun getCacheProtocol(): Protocol?

    override fun getCyberContext(biz: String, subBiz: String): CyberContext {
        return CyberV1Context(biz, subBiz).apply {
            dataLoaderManager = DataLoaderManager().apply {
                put("component", ComponentDataLoaderCacheFirstV1())
                put("list", ListDataLoaderCacheFirstV1())
            }
        }
    }

    override fun loadProtocol(function: (Protocol) -> Unit) {
        val localProtocol = getCacheProtocol()
        if (localProtocol != null) {
            function(localProtocol)
            // Success is reported only after the callback has consumed the cached protocol.
            getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolSucceed()
        } else {
            super.loadProtocol(function)
        }
    }
}
