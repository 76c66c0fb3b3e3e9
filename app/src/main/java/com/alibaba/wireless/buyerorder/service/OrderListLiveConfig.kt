/*
 * Configures the order-list page's loading. Normal loads use OrderListLoadStrategy and cached
 * loads use BuyerOrderCacheLoadStrategy. The logic builders come from one shared list in the
 * companion object, which starts with a single DXDataParserIsShareMode builder.
 */
package com.alibaba.wireless.buyerorder.service

import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.cyber.di.DefaultLiveConfig
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository

class OrderListLiveConfig : DefaultLiveConfig() {

    override fun getCommonLoadStrategy(lifecycleOwner: LifecycleOwner, pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, repository: IRepository, iLoadStrategyCallback: ILoadStrategyCallback): BaseLoadStrategy {
        return OrderListLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        return BuyerOrderCacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }

    /**
     * The getter returns the shared mutable companion list itself, so any builder added to
     * abilityList appears for every config instance.
     */
    override val logicList: List<ILogicBuilder>
        get() = abilityList

    companion object {
        val abilityList: MutableList<ILogicBuilder> = mutableListOf(DXDataParserIsShareMode.Builder())
    }


}
