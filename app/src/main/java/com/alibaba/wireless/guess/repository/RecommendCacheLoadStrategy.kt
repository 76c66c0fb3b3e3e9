/*
 * Loads the recommend page cache-first. It walks the candidate page protocols and hands each
 * usable one to the page model and callback. It then loads the floating model and every component
 * through memory, container and assets caches, falling back to a normal load.
 */
package com.alibaba.wireless.guess.repository

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberPageMonitor

class RecommendCacheLoadStrategy(owner: LifecycleOwner, model: PageModel, cyberLoadMonitor: CyberPageMonitor, repository: IRepository, callback: ILoadStrategyCallback) : CacheLoadStrategy(owner, model, cyberLoadMonitor, repository, callback) {
    val scene = "recommend"

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>) {
        // Null or empty protocols are skipped. Later usable protocols are processed too, unless
        // the page model reports itself unavailable, which stops the loop.
        for (protocol in pageProtocolList) {
            val components = protocol?.components ?: continue
            if (components.isEmpty()) {
                continue
            }
            // Parses only when the protocol differs from the one already held, avoiding a second
            // parse of the same page.
            if (pageModel.pageProtocol != protocol) {
                pageModel.parsePageProtocol(protocol!!)
            }
            if (!pageModel.isAvailable) {
                break
            }
            iLoadStrategyCallback.onPageProtocolReceived(protocol!!)
            loadFromL4Cache(pageModel.floatingModel)
            for (model in pageModel.componentModels) {
                if (model is ListComponentModel) {
                    // Each list component's load-more footer gets setCacheForbid before its cached
                    // content loads.
                    model.loadMoreFooterItemModel.setCacheForbid()
                }
                loadFromL4Cache(model)
            }
        }
    }

    // 依次尝试内存、容器、assets 缓存，都没有时走正常加载
    fun loadFromL4Cache(model: ComponentModel?) {
        // Each step runs only when the previous one found nothing. The memory check answers at
        // once, while the container and assets lookups report through callbacks.
        if (!cacheComponentLoadStrategy.loadFromMemory(model)) {
            cacheComponentLoadStrategy.loadCacheFromContainer(model) { item ->
                if (item == null) {
                    // The assets lookup is keyed by this class's scene, "recommend".
                    cacheComponentLoadStrategy.loadCacheFromAssert(model, scene) { item ->
                        if (item == null) {
                            // Runs only when memory, container and assets all miss.
                            normalComponentLoadStrategy.load(model, true, false)
                        }
                    }
                }
            }
        }
    }
}
