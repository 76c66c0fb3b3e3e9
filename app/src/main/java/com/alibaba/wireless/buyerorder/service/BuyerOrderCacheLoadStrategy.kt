/*
 * Reads page protocols and restores their components from the memory cache, then reports whether
 * the cache was hit. For each protocol with a non-empty component list, it becomes the page
 * model's protocol if it differs, and the callback is notified. The floating model and every
 * component are then loaded from memory, and one hit-or-miss event is sent per protocol. The
 * events are sent on a background thread, together with the device level that the app preferences
 * hold.
 */
package com.alibaba.wireless.buyerorder.service

import androidx.lifecycle.LifecycleOwner

import com.ali.alihadeviceevaluator.AliHardware
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.ut.DataTrack
import com.taobao.application.common.ApmManager

import java.util.LinkedHashMap

class BuyerOrderCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
) : CacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>) {
        for (pageProtocol in pageProtocolList) {
            if (pageProtocol?.components != null && pageProtocol.components?.isNotEmpty() == true){
                if (pageModel.pageProtocol != pageProtocol){
                    pageModel.parsePageProtocol(pageProtocol)
                }
                // This returns from the whole method, so any later protocols in the list are
                // neither loaded nor counted.
                if (!pageModel.isAvailable){
                    return
                }
                iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
                // The floating model's load result is ignored, so it never changes the hit flag.
                cacheComponentLoadStrategy.loadFromMemory(pageModel.floatingModel)
                var cacheComplete = true
                for (componentModel in pageModel.componentModels) {
                    if (componentModel is ListComponentModel){
                        componentModel.loadMoreFooterItemModel.setCacheForbid()
                    }

                    // A single component missing from memory turns the whole protocol into a miss.
                    if (!cacheComponentLoadStrategy.loadFromMemory(componentModel)) {
                        cacheComplete = false
                    }
                }
                statisticCacheHit(cacheComplete)
            }else{
                // A null protocol, or one with null or empty components, counts as a cache miss.
                statisticCacheHit(false)
            }
        }
    }

    private fun statisticCacheHit(isHit: Boolean) {
        AliThreadPool.runInBackground(Runnable {
            // The default of -1 stands for a level that has not been stored yet.
            val d = ApmManager.getAppPreferences().getInt("deviceLevel", -1)

            // Unknown device level: only trigger its evaluation, nothing is reported
            if (d == -1) {
                AliHardware.getDeviceLevel()
            } else {
                val param = LinkedHashMap<String, String>()
                // With a level of 2 and a hit, the map holds
                // {"deviceLevel":"2","isCacheHit":"true"}, in insertion order.
                param["deviceLevel"] = "$d"
                param["isCacheHit"] = "$isHit"
                DataTrack.getInstance().customEvent("Page_pegasus_3271198", "statisticCacheHit", param)
            }
        })
    }
}
