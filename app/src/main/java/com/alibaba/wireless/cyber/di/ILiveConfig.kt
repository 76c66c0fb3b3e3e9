/*
 * Declares the factories a page uses to build its load pipeline: a repository plus cache, extra
 * and common load strategies. Every strategy factory takes the same lifecycle owner, page model,
 * monitor, repository and callback, so one repository can be shared across all three. Implementers
 * must supply these four methods; the logic list and the two tunables below have defaults.
 */
package com.alibaba.wireless.cyber.di

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberPageMonitor

interface ILiveConfig {
    //获取缓存业务逻辑
    fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner, pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor, repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy

    fun getRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, cacheKey: String): IRepository

    /**
     * Empty by default, so no logic builders are contributed unless an implementation overrides
     * this getter.
     */
    val logicList: List<ILogicBuilder> get() = emptyList()

    fun getExtraLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy

    fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy

    /**
     * Implementations that do not override this get 7, and the container minimum height stays
     * enabled by default.
     */
    fun loadMoreThreshold(): Int = 7

    fun disableCyberContainerMiniHeight(): Boolean = false
}
