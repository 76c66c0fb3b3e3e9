/*
 * Single-tab counterpart of the live tab container: it reads its cached layout protocol from
 * BackupStore by scene name and lets only the first successful response through to the base class.
 * It has no listener.
 */
package com.alibaba.wireless.live.business.list.cybert

import android.content.Context

import com.alibaba.wireless.cybertron.container.TabSDKInstance
import com.alibaba.wireless.cybertron.datasource.IRepertory
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.store.BackupStore

class RecommendTabInstance(context: Context) : TabSDKInstance(context) {

    init {
        mOptions["cyber_useCacheBeforeNet"] = "true"
    }

    private var hasRender = false

    override fun requestSuccessImpl(layoutProtocol: LayoutProtocolDO?): Boolean {
        // Once a response has been handled, every later success returns false without calling the
        // base class.
        if (hasRender) {
            return false
        }
        hasRender = true
        return super.requestSuccessImpl(layoutProtocol)
    }

    override fun createRepertory(): IRepertory {
        return LiveTabLayoutProtocolRepertory()
    }


    class LiveTabLayoutProtocolRepertory : LayoutProtocolRepertory() {
        override fun getDataFromCache(request: NetRequest?): LayoutProtocolDO? {
            // Anything stored under sceneName that is not a LayoutProtocolDO is treated as no
            // cache.
            val cache = BackupStore.getInstance().getCache(sceneName)
            return if (cache is LayoutProtocolDO) cache else null
        }
    }

}
