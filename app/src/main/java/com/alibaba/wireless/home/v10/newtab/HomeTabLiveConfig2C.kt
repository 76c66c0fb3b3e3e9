/*
 * Provides the CyberLiveConfig for a home tab at position pos. It wires together
 * HomeLoadStrategy2C and HomeTabRepository2C, which both receive pos, and a HomeCacheLoadStrategy,
 * which does not. Each of the three is created on first request and kept in a field, so callers
 * get one shared instance per config object. Setters let outside code swap or clear them.
 */
package com.alibaba.wireless.home.v10.newtab

import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import app.cyber.cache.CyberLiveConfig
import cyber.monitor.CyberPageMonitor

class HomeTabLiveConfig2C(private val pos: Int) : CyberLiveConfig() {
    /**
     * While a field is null, the matching override creates a new instance on its next call. A
     * non-null value is returned as is, whether it was built here or passed to a setter.
     */
    private var homeLoadStrategy: HomeLoadStrategy2C? = null
    private var homeCacheLoadStrategy: HomeCacheLoadStrategy? = null
    private var homeTabRepository: HomeTabRepository2C? = null

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        // Only the first call's lifecycleOwner, pageModel, monitor, repository and callback are
        // used. The repository passed here may differ from the one getRepository cached, since
        // nothing here checks that they match.
        if (homeLoadStrategy == null) {
            homeLoadStrategy =
                    HomeLoadStrategy2C(pos, lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
        }
        return homeLoadStrategy!!
    }

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        if (homeCacheLoadStrategy == null) {
            homeCacheLoadStrategy =
                    HomeCacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
        }
        return homeCacheLoadStrategy!!
    }

    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        // The repository is built with the first cacheKey seen, and later keys are ignored while
        // this field is non-null.
        if (homeTabRepository == null) {
            homeTabRepository =
                    HomeTabRepository2C(pos, pageModel, cyberLoadMonitor, cacheKey)
        }
        return homeTabRepository!!
    }

    override fun disableCyberContainerMiniHeight(): Boolean {
        return true
    }

    fun getPos(): Int {
        return pos
    }

    fun getMemoryPreLayoutProtocol(): LayoutProtocolDO? {
        // Yields null before any HomeLoadStrategy2C exists; otherwise it returns whatever that
        // strategy reports.
        return homeLoadStrategy?.getMemoryPreLayoutProtocol()
    }

    fun getHomeLoadStrategy(): HomeLoadStrategy2C? {
        return homeLoadStrategy
    }

    fun setHomeLoadStrategy(homeLoadStrategy: HomeLoadStrategy2C?) {
        this.homeLoadStrategy = homeLoadStrategy
    }

    fun getHomeCacheLoadStrategy(): HomeCacheLoadStrategy? {
        return homeCacheLoadStrategy
    }

    fun setHomeCacheLoadStrategy(homeCacheLoadStrategy: HomeCacheLoadStrategy?) {
        this.homeCacheLoadStrategy = homeCacheLoadStrategy
    }

    fun getHomeTabRepository(): HomeTabRepository2C? {
        return homeTabRepository
    }

    fun setHomeTabRepository(homeTabRepository: HomeTabRepository2C?) {
        this.homeTabRepository = homeTabRepository
    }
}
