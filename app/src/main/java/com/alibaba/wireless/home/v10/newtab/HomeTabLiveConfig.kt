/*
 * Provides a CyberLiveConfig for one home tab, identified by pos. It builds its common load
 * strategy, cache load strategy and repository lazily, then returns the same instance on each
 * later request. pos is passed to HomeLoadStrategy and HomeTabRepository but not to
 * HomeCacheLoadStrategy. Public getters and setters expose or replace these cached instances.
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

class HomeTabLiveConfig(private val pos: Int) : CyberLiveConfig() {
    /**
     * Each of these three fields stays null until its override first runs or a setter fills it.
     * Setting one back to null makes the next override call build a fresh instance.
     */
    private var homeLoadStrategy: HomeLoadStrategy? = null
    private var homeCacheLoadStrategy: HomeCacheLoadStrategy? = null
    private var homeTabRepository: HomeTabRepository? = null

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        // Arguments count only on the first call. Once the strategy is built, later calls return
        // it unchanged, even if they pass a different lifecycle owner, page model, monitor,
        // repository or callback.
        if (homeLoadStrategy == null) {
            homeLoadStrategy =
                HomeLoadStrategy(pos, lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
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
        // The cacheKey from the first call is fixed into the repository. Later calls with another
        // key still get that same repository.
        if (homeTabRepository == null) {
            homeTabRepository = HomeTabRepository(pos, pageModel, cyberLoadMonitor, cacheKey)
        }
        return homeTabRepository!!
    }

    override fun disableCyberContainerMiniHeight(): Boolean {
        return true
    }

    fun getPos(): Int {
        return pos
    }

    /**
     * Returns null until getCommonLoadStrategy or setHomeLoadStrategy has supplied a strategy.
     */
    fun getMemoryPreLayoutProtocol(): LayoutProtocolDO? {
        return homeLoadStrategy?.memoryPreLayoutProtocol
    }

    fun getHomeLoadStrategy(): HomeLoadStrategy? {
        return homeLoadStrategy
    }

    fun setHomeLoadStrategy(homeLoadStrategy: HomeLoadStrategy?) {
        this.homeLoadStrategy = homeLoadStrategy
    }

    fun getHomeCacheLoadStrategy(): HomeCacheLoadStrategy? {
        return homeCacheLoadStrategy
    }

    fun setHomeCacheLoadStrategy(homeCacheLoadStrategy: HomeCacheLoadStrategy?) {
        this.homeCacheLoadStrategy = homeCacheLoadStrategy
    }

    fun getHomeTabRepository(): HomeTabRepository? {
        return homeTabRepository
    }

    fun setHomeTabRepository(homeTabRepository: HomeTabRepository?) {
        this.homeTabRepository = homeTabRepository
    }
}
