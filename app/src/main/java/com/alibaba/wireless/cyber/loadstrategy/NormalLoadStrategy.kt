/*
 * Loads the whole page with one repository request. On a successful PageProtocolResponse it hands
 * the protocol and the component loading to BaseLoadStrategy, then writes the cache; otherwise it
 * reports the failure to the monitor and the callback.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberPageMonitor

/**
 * 普通网络数据加载流程
 */
open class NormalLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) :
    BaseLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {
    override fun load() {
        cyberLoadMonitor.onNormalPageLoadStarted()
        // If load returns null, no observer is added, so neither success nor error is ever
        // reported.
        pageModel.load(repository)?.observe(lifecycleOwner, Observer {
            // Locks on this strategy so each result is handled as one step against other code that
            // synchronizes on the same instance.
            synchronized(this@NormalLoadStrategy) {
                val data = it?.data
                if (it != null && it.isApiSuccess && data is PageProtocolResponse) {
                    cyberLoadMonitor.onPageProtocolLoadSucceed(data.data)
                    // True when the received protocol equals the one pageModel already holds; this
                    // flag is passed to both base calls.
                    val isJson = pageModel.pageProtocol == data.data
                    this@NormalLoadStrategy.onPageProtocolReceived(data.data, isJson)
                    this@NormalLoadStrategy.notifyComponentModelsLoad(isJson)
                    //全量刷新后写入缓存
                    pageModel.writeCache(repository)
                } else {
                    cyberLoadMonitor.onPageLoadFailed(
                        pageModel,
                        "net result is null or api is not success or data is not PageProtocolResponse"
                    )
                    iLoadStrategyCallback.onRequestError(false)
                }
            }
        })
    }
}
