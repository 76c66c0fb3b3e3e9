/*
 * Supplies a recommend-specific repository and cache load strategy to the Cyber live page
 * framework. It also remembers the repository it last built so outside code can reach it through
 * recommendRepo.
 */
package com.alibaba.wireless.home.newb

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.guess.repository.DefaultRecommendRepository
import com.alibaba.wireless.guess.repository.RecommendCacheLoadStrategy
import app.cyber.cache.CyberLiveConfig
import cyber.monitor.CyberPageMonitor

class NewBRecommendLiveConfig : CyberLiveConfig() {

    /**
     * Null until getRepository runs; each call replaces it with the newest repository.
     */
    private var _recommendRepo: DefaultRecommendRepository? = null
    val recommendRepo: DefaultRecommendRepository? get() = _recommendRepo

    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        // The new repository is saved before it is returned, so recommendRepo points at the
        // instance the framework will use.
        DefaultRecommendRepository(pageModel, cyberLoadMonitor, cacheKey).let {
            _recommendRepo = it
            return it
        }
    }

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        // Built from the repository argument rather than the saved field, so the strategy works
        // with whatever repository the framework passes in.
        return RecommendCacheLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }

}
