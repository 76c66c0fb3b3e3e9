/*
 * Loads a page's components through three sub-strategies built from the same constructor
 * arguments: placeholder, cache-first and normal. The protocol methods take a received protocol.
 * They parse it into pageModel only when it comes from the network and stop if pageModel is not
 * available. Otherwise they notify the callback. The notify methods then walk the component models
 * in a fixed order: placeholders first, each followed by a refresh callback, then the floating
 * model, then the others. For each non-SSR component, a cache-first load runs before the normal
 * load.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor

/**
 * 基础加载策略
 * */
abstract class BaseLoadStrategy(
    var lifecycleOwner: LifecycleOwner,
    var pageModel: PageModel,
    var cyberLoadMonitor: CyberPageMonitor,
    var repository: IRepository,
    var iLoadStrategyCallback: ILoadStrategyCallback) : ILoadStrategy {

    /**
     * All three sub-strategies are created while the base is constructed, from the same five
     * arguments, so they report to the same callback and monitor.
     */
    val normalComponentLoadStrategy: NormalComponentLoadStrategy =
        NormalComponentLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)

    val cacheComponentLoadStrategy: CacheComponentLoadStrategy =
        CacheComponentLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)

    val placeholderComponentLoadStrategy: PlaceholderComponentLoadStrategy =
        PlaceholderComponentLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)

    /**
     * Loads a model only when the model and its protocol are non-null and the protocol does not
     * support SSR, so a null floating model is a no-op. For example, network data with
     * isLoadCacheFirst true makes two calls: the cache strategy first, then the normal one.
     */
    private fun loadForNotSSR(model: ComponentModel?, isLocalCache: Boolean) {
        val componentProtocol = model?.componentProtocol
        if (model != null && componentProtocol != null && !componentProtocol.supportSSR) {
            // The == true comparison treats a null isLoadCacheFirst as false, and cached data
            // never triggers a cache-first load.
            if (!isLocalCache && model.componentProtocol?.isLoadCacheFirst == true) {
                cacheComponentLoadStrategy.load(model, isLocalCache, false)
            }
            normalComponentLoadStrategy.load(model, isLocalCache, false)
        }
    }

    /**
     * The placeholder pass runs only for network data, so every placeholder is loaded and
     * refreshed before any real component load starts.
     */
    open fun notifyComponentModelsLoad(isLocalCache: Boolean) {
        // 先进行占位符组件加载
        if (!isLocalCache) {
            val placeHolderModels = arrayListOf<ComponentModel>()
            pageModel.componentModels.forEach { componentModel ->
                if (componentModel.usePlaceHolder) {
                    placeHolderModels.add(componentModel)
                }
            }
            placeHolderModels.forEach { componentModel ->
                placeholderComponentLoadStrategy.load(componentModel, isLocalCache, false)
                iLoadStrategyCallback.onRefreshComponentData(componentModel)
            }
        }

        // 先处理悬浮组件模型
        val floatingModel = pageModel.floatingModel
        // The floating model is loaded before the ordinary components.
        loadForNotSSR(floatingModel, isLocalCache)

        // 处理其余组件的请求
        pageModel.componentModels.forEach { componentModel ->
            loadForNotSSR(componentModel, isLocalCache)
        }
    }

    /**
     * Follows the same order as notifyComponentModelsLoad but over extraPageComponentModels, with
     * no floating model. It uses the normal strategy's loadComponent instead of load.
     */
    open fun notifyExtraComponentModelsLoad(isLocalCache: Boolean) {
        if (!isLocalCache) {
            val placeHolderModels = arrayListOf<ComponentModel>()
            pageModel.extraPageComponentModels.forEach { componentModel ->
                if (componentModel.usePlaceHolder) {
                    placeHolderModels.add(componentModel)
                }
            }
            placeHolderModels.forEach { componentModel ->
                placeholderComponentLoadStrategy.load(componentModel, isLocalCache, false)
                iLoadStrategyCallback.onRefreshComponentData(componentModel)
            }
        }
        pageModel.extraPageComponentModels.forEach { componentModel ->
            val componentProtocol = componentModel.componentProtocol
            if (componentProtocol != null && !componentProtocol.supportSSR) {
                if (!isLocalCache && componentModel.componentProtocol?.isLoadCacheFirst == true) {
                    cacheComponentLoadStrategy.load(componentModel, isLocalCache, false)
                }
                normalComponentLoadStrategy.loadComponent(componentModel, isLocalCache)
            }
        }
    }

    /**
     * With isLocalCache true, pageModel is not reparsed and onUpdatePage is skipped.
     * onPageProtocolReceived still fires if pageModel is available.
     */
    open fun onPageProtocolReceived(pageProtocol: PageProtocol?, isLocalCache: Boolean) {
        if (pageProtocol == null || pageProtocol.components == null) {
            return
        }
        val componentProtocols = pageProtocol.components
        // components is already known to be non-null here, so this check only rejects an empty
        // list.
        if (componentProtocols.isNullOrEmpty()) {
            return
        }
        // 解析协议，更新PageModel
        if (!isLocalCache) {
            CyberLogger.logInfo("parsePageProtocol not same PageProtocol")
            pageModel.parsePageProtocol(pageProtocol)
        }
        // Availability is checked after parsing, so a protocol that leaves pageModel unavailable
        // stops before any callback.
        if (!pageModel.isAvailable) {
            return
        }
        if (!isLocalCache) {
            iLoadStrategyCallback.onUpdatePage(false)
        }
        iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
    }

    /**
     * Unlike onPageProtocolReceived, an empty component list is not rejected. onUpdatePage is
     * passed true here.
     */
    open fun onExtraPageProtocolReceived(pageProtocol: PageProtocol?, isLocalCache: Boolean) {
        if (pageProtocol == null || pageProtocol.components == null) {
            return
        }
        if (!isLocalCache) {
            CyberLogger.logInfo("parsePageProtocol not same extraPageProtocol")
            pageModel.parseExtraPageProtocol(pageProtocol)
        }
        if (!pageModel.isAvailable) {
            return
        }
        if (!isLocalCache) {
            iLoadStrategyCallback.onUpdatePage(true)
        }
        iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
    }

    /**
     * A refresh goes straight to the normal strategy with isLocalCache true, so it never triggers
     * a placeholder or cache-first load.
     */
    override fun refreshComponent(componentModel: ComponentModel) {
        normalComponentLoadStrategy.load(componentModel, true, false)
    }
}
