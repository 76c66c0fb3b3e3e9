/*
 * Loads a tabs layout protocol, reading a cached copy from BackupStore under the scene name, and
 * passes only the first successful result to an optional listener before the base class renders
 * it. Any later success is dropped.
 */
package com.alibaba.wireless.live.business.list.cybert

import android.content.Context

import com.alibaba.wireless.cybertron.container.TabsSDKInstance
import com.alibaba.wireless.cybertron.datasource.IRepertory
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.store.BackupStore

class LiveTabInstance(context: Context, val listener: ITabInfoChangeListener?) :
    TabsSDKInstance(context) {


    init {
        // Sets the cyber_useCacheBeforeNet option to "true" at construction, before any request
        // can run.
        mOptions["cyber_useCacheBeforeNet"] = "true"
    }

    // Only the first successful response is reported and rendered
    private var hasRender = false

    override fun requestSuccessImpl(layoutProtocol: LayoutProtocolDO?): Boolean {
        if (hasRender) {
            return false
        }
        // The listener, if set, sees the protocol (possibly null) before the base class handles
        // it; later calls return false and reach neither the listener nor the base class.
        listener?.onInfo(layoutProtocol)
        hasRender = true
        return super.requestSuccessImpl(layoutProtocol)
    }

    override fun createRepertory(): IRepertory {
        return LiveTabLayoutProtocolRepertory()
    }


    class LiveTabLayoutProtocolRepertory : LayoutProtocolRepertory() {
        override fun getDataFromCache(request: NetRequest?): LayoutProtocolDO? {
            // Returns the stored entry only when it is a LayoutProtocolDO; a missing entry or one
            // of another type yields null.
            val cache = BackupStore.getInstance().getCache(sceneName)
            return if (cache is LayoutProtocolDO) cache else null
        }
    }



}
