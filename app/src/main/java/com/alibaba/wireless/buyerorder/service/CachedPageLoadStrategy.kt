/*
 * Serves a cached order page. Each cached page protocol is checked and parsed into the shared
 * pageModel if it differs. It is then announced through iLoadStrategyCallback, and its floating
 * model and every component model are filled from memory via cacheComponentLoadStrategy. A
 * protocol counts as a cache hit only when every component model loads from memory, and a null or
 * empty component list counts as a miss. Each outcome goes through dispatchCacheHit to
 * reportCacheHit, which records a custom tracking event tagged with the device level.
 */
package com.alibaba.wireless.buyerorder.service

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.ut.DataTrack
import cyber.monitor.CyberPageMonitor
import thread.RappidThreadUtils

class CachedPageLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : CacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>): Unit {
        pageProtocolList.forEachIndexed { index, any ->
            val pageProtocol = any
            if (pageProtocol?.components == null) {
                dispatchCacheHit(false)
                return@forEachIndexed
            }

            if ((pageProtocol.components?.size ?: 0) <= 0) {
                dispatchCacheHit(false)
                return@forEachIndexed
            }

            if (pageModel.pageProtocol != pageProtocol) {
                pageModel.parsePageProtocol(pageProtocol)
            }

            if (!pageModel.isAvailable) {
                // This is a non-local return. Once the parsed model is unavailable, the rest of
                // the list is skipped and no hit or miss is reported for this protocol.
                return
            }

            iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
            // The floating model is loaded too, but its result does not change the hit flag.
            cacheComponentLoadStrategy.loadFromMemory(pageModel.floatingModel)

            // 所有组件都从缓存加载成功才算命中
            var all = true
            pageModel.componentModels.forEach {
                if (it is ListComponentModel) {
                    it.loadMoreFooterItemModel.setCacheForbid()
                }
                if (!cacheComponentLoadStrategy.loadFromMemory(it)) {
                    all = false
                }
            }

            dispatchCacheHit(all)
        }
    }

    fun dispatchCacheHit(isCacheHit: Boolean) {
        // The report is handed to RappidThreadUtils.execute instead of being made inside the
        // loading loop.
        RappidThreadUtils.execute {
            reportCacheHit(isCacheHit)
        }
    }

    companion object {
        /**
         * 上报页面缓存命中情况
         */
        @JvmStatic
        fun reportCacheHit(isCacheHit: Boolean) {
            // When this yields -1, the fallback for a missing deviceLevel entry, no tracking event
            // is sent for this report.
            val deviceLevel = com.taobao.application.common.a_2.e().getInt("deviceLevel", -1)
            if (deviceLevel == -1) {
                com.ali.alihadeviceevaluator.e.a()
            } else {
                DataTrack.getInstance().customEvent(
                    "Page_pegasus_3271198",
                    "statisticCacheHit",
                    mutableMapOf<String, String>().apply {
                        put("deviceLevel", deviceLevel.toString())
                        put("isCacheHit", isCacheHit.toString())
                    }
                )
            }
        }
    }
}
