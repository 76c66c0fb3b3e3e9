/*
 * Supplies this module's parts for a cyber page: CachedPageLoadStrategy for the cache path,
 * ClearExtraProtocolLoadStrategy for the common path, CachedOrderRepository for data, and the
 * logic builder list. Each override only builds and returns a new object from its arguments. The
 * framework's calls therefore decide the order and lifetime of what is built.
 */
package com.alibaba.wireless.buyerorder.service

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import app.cyber.cache.CyberLiveConfig
import logic.FunctionDescriptors
import cyber.monitor.CyberPageMonitor

class OrderPageFactory(intent: Intent?) : CyberLiveConfig() {

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        return CachedPageLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        return ClearExtraProtocolLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }

    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        // cacheKey is passed through unchanged to the repository.
        return CachedOrderRepository(pageModel, cyberLoadMonitor, cacheKey)
    }

    /**
     * Returns the shared companion list, so every factory instance sees the same ArrayList and any
     * change to it applies to all of them.
     */
    override val logicList: List<ILogicBuilder>
        get() = logicBuilders

    companion object {
        /**
         * Holds one FunctionDescriptors builder, created once when the companion is first loaded.
         */
        @JvmField
        val logicBuilders: ArrayList<ILogicBuilder> = arrayListOf(FunctionDescriptors())
    }
}
