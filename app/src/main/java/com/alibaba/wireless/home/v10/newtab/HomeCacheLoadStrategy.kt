/*
 * Loads the home page from page protocols, trying memory, container cache, then bundled asset data
 * for each component, and going to the network only when all three miss. Each protocol that has
 * components is parsed into the page model if it differs and reported to the callback. Then the
 * floating component and every component model run through the cache chain. Later stages run
 * inside the callbacks of earlier ones, so each starts only after the one before it found nothing.
 */
package com.alibaba.wireless.home.v10.newtab

import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository

import cyber.monitor.CyberPageMonitor

/** 首页专用 Cache 策略：先依次读取各级组件缓存，均无数据时再走网络请求。
 * [CacheComponentLoadStrategy] 为读取缓存数据的策略
 * [NormalComponentLoadStrategy] 为网络请求方式策略
 */
class HomeCacheLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : CacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {
    /**
     * Passed as the prefix for the bundled asset lookup.
     */
    private val prefix = "component"

    private fun loadFromL4Cache(model: ComponentModel?, prefix: String) {
        // 命中内存则结束，否则依次尝试容器缓存、本地预置数据，均无数据则走网络请求
        val isHit = cacheComponentLoadStrategy.loadFromMemory(model)
        if (!isHit) {
            // The callback gets null when the container has no cached data, and only then is the
            // asset lookup tried.
            cacheComponentLoadStrategy.loadCacheFromContainer(model) {
                if (it == null) {
                    cacheComponentLoadStrategy.loadCacheFromAssert(model, prefix) { entity ->
                        if (entity == null) {
                            // Reached only when memory, container and asset data all missed.
                            normalComponentLoadStrategy.load(model, true, false)
                        }
                    }
                }
            }
        }
    }

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>) {
        pageProtocolList.forEachIndexed { _, pageProtocol ->
            if (pageProtocol == null || pageProtocol.components.isNullOrEmpty()) {
                return@forEachIndexed
            }

            // The protocol is parsed again only when it differs from the current one, so a
            // repeated protocol keeps the already parsed models.
            if (pageModel.pageProtocol != pageProtocol) {
                pageModel.parsePageProtocol(pageProtocol)
            }
            // 页面模型不可用则终止加载
            if (!pageModel.isAvailable) {
                // This is a plain return, so it ends the whole method. If the first of two
                // protocols leaves the model unavailable, the second is never processed.
                return
            }

            // Runs before any component loading starts.
            iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)

            // 先加载浮层组件，再加载各个组件
            loadFromL4Cache(pageModel.floatingModel, prefix)
            // The floating model is loaded first, before the regular components.
            pageModel.componentModels.forEach {
                // The footer's cache is forbidden before that list component goes through the
                // cache chain.
                if (it is ListComponentModel) {
                    // 列表组件的底部加载更多项禁用缓存
                    it.loadMoreFooterItemModel.setCacheForbid()
                }
                loadFromL4Cache(it, prefix)
            }
        }
    }
}
