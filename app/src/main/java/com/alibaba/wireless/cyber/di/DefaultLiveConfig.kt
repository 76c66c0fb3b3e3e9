/*
 * Default ILiveConfig that creates a new object on every request: a DefaultRepository, or one of
 * three load strategies built from the same lifecycle owner, page model, monitor, repository and
 * callback. It also holds a registry of native component factories keyed by string. Each method
 * first asks InstrumentAPI.support whether surgeon$dispatch takes the call, and if so returns that
 * result cast to the declared type.
 */
package com.alibaba.wireless.cyber.di

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ExtraPageLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.NormalLoadStrategy
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.cyber.repository.DefaultRepository
import com.alibaba.wireless.cyber.repository.IRepository

open class DefaultLiveConfig: ILiveConfig {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Empty at construction. Each entry maps a string key to a function that builds an
     * INativeComponent from a Context and a ComponentProtocol.
     */
    private val nativeComponentRegistry = hashMapOf<String,(Context, ComponentProtocol)->INativeComponent>()

    open fun getNativeComponentRegistry(): HashMap<String, (Context, ComponentProtocol) -> INativeComponent> {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "1")) {
            return surgeon?.`surgeon$dispatch`("1", arrayOf(this)) as HashMap<String, (Context, ComponentProtocol) -> INativeComponent>
        }
        // Returns the field itself, not a copy, so callers register factories by putting into it
        // and every caller sees the same entries.
        return nativeComponentRegistry
    }

    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "2")) {
            return surgeon?.`surgeon$dispatch`("2", arrayOf(this, pageModel, cyberLoadMonitor, cacheKey)) as IRepository
        }
        // A new DefaultRepository per call, so two calls with the same cacheKey still get separate
        // objects.
        return DefaultRepository(pageModel, cyberLoadMonitor, cacheKey)
    }

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "3")) {
            return surgeon?.`surgeon$dispatch`("3", arrayOf(this, lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)) as BaseLoadStrategy
        }
        // A new NormalLoadStrategy on each call. Strategies built from the same repository
        // argument share that repository.
        return NormalLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }

    override fun getExtraLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "4")) {
            return surgeon?.`surgeon$dispatch`("4", arrayOf(this, lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)) as BaseLoadStrategy
        }
        // Same arguments as getCommonLoadStrategy, but the result is a new ExtraPageLoadStrategy.
        return ExtraPageLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "5")) {
            return surgeon?.`surgeon$dispatch`("5", arrayOf(this, lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)) as CacheLoadStrategy
        }
        // Declared as CacheLoadStrategy rather than BaseLoadStrategy, so callers get the concrete
        // type without a cast. The dispatch result is cast to that type as well.
        return CacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }
}
