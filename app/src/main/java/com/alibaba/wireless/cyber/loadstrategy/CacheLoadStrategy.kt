/*
 * Drives page loading from cache. It observes the cached page protocol through the lifecycle owner
 * and parses the protocol into the page model only when it differs from the current one. It then
 * notifies the callback and has cacheComponentLoadStrategy fill the floating model and each
 * component. loadFromPageProtocol follows the same sequence for protocols already in hand, but it
 * uses only memory lookups for component data. The order is fixed: parse, check availability,
 * notify, then load components.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor

open class CacheLoadStrategy(
    lifecycleOwner: LifecycleOwner, pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor, repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : BaseLoadStrategy(
    lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback
) {
    override fun load() {
        pageModel.loadCache(repository).observe(lifecycleOwner) {
            // The comparison uses the protocol pageModel holds before this emission is parsed, so
            // an unchanged protocol skips re-parsing.
            val isSameProtocol = pageModel.pageProtocol == it
            onPageProtocolReceived(it, isSameProtocol)
        }
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol?, isSameProtocol: Boolean) {
        // A null protocol, or one with no components, is dropped without notifying anyone.
        if (pageProtocol != null && pageProtocol.components != null && pageProtocol.components.isNotEmpty()) {
            if (!isSameProtocol) {
                pageModel.parsePageProtocol(pageProtocol)
            }
            // If the model is unavailable after parsing, stop before notifying or loading any
            // component.
            if (!pageModel.isAvailable) {
                return
            }
            iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)

            // When a floating model exists, it is loaded before the regular components.
            pageModel.floatingModel?.let {
                cacheComponentLoadStrategy.load(it, isSameProtocol, false)
            }

            for (componentModel in pageModel.componentModels) {
                cacheComponentLoadStrategy.load(componentModel, isSameProtocol, false)
            }
        }
    }

    open fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>) {
        for (pageProtocol in pageProtocolList) {
            // Invalid entries are logged and skipped, and the remaining protocols are still
            // processed.
            if (pageProtocol == null || pageProtocol.components == null || pageProtocol.components.isEmpty()) {
                CyberLogger.logError("loadFromPageProtocol pageProtocol is null " + (pageProtocol?.components))
                continue
            }
            // Every valid protocol is parsed into the same pageModel and triggers its own
            // notification. With several entries, the last valid one leaves the final state.
            if (pageModel.pageProtocol != pageProtocol) {
                pageModel.parsePageProtocol(pageProtocol)
            }
            // This returns instead of continuing, so a single unavailable result abandons all
            // later protocols in the list.
            if (!pageModel.isAvailable) {
                return
            }
            iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
            cacheComponentLoadStrategy.loadFromMemory(pageModel.floatingModel)
            for (componentModel in pageModel.componentModels) {
                // List components have their load-more footer marked with setCacheForbid before
                // their memory data is applied.
                if (componentModel is ListComponentModel) {
                    val loadMoreFooterItemModel = componentModel.loadMoreFooterItemModel
                    loadMoreFooterItemModel.setCacheForbid()
                }
                cacheComponentLoadStrategy.loadFromMemory(componentModel)
            }
        }
    }

    /**
     * Reloads just this component through the cache component strategy, flagged as same protocol
     * and not a refresh.
     */
    override fun refreshComponent(componentModel: ComponentModel) {
        cacheComponentLoadStrategy.load(componentModel, true, false)
    }
}
