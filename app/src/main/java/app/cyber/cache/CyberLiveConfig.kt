/*
 * Hands out the repository and the three load strategies that an ILiveConfig caller asks for. Each
 * factory method builds a new instance on every call and passes its arguments through unchanged,
 * so no strategy or repository is shared between calls. Every strategy gets the repository the
 * caller passes in, which would normally come from getRepository. The class and its members are
 * open, so a subclass can swap any of these pieces.
 */
package app.cyber.cache

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.di.ILiveConfig
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ExtraPageLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.NormalLoadStrategy
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.cache.CyberPageRepository
import cyber.monitor.CyberPageMonitor

open class CyberLiveConfig : ILiveConfig {
    /**
     * Maps a string key to a factory that takes a Context and a ComponentProtocol and may return
     * null; it starts empty and nothing in this class adds to it.
     */
    open val nativeComponentRegistry = HashMap<String, (Context, ComponentProtocol) -> INativeComponent?>()

    /**
     * The cacheKey is passed straight to the new CyberPageRepository, so two calls with the same
     * key still get separate repository objects.
     */
    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        return CyberPageRepository(
            pageModel,
            cyberLoadMonitor,
            cacheKey
        )
    }

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        return NormalLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }


    /**
     * Same inputs as the common strategy; only the strategy class differs.
     */
    override fun getExtraLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        return ExtraPageLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }

    /**
     * Returns the concrete CacheLoadStrategy type rather than BaseLoadStrategy, so callers can use
     * its own members without a cast.
     */
    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        return CacheLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }
}
