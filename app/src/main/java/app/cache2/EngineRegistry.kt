/*
 * Caches PelriToEngine instances in a concurrent map keyed by page key, so callers using the same
 * key share one engine. getOrCreateEngine builds an engine through DinamicComponentRenderer only
 * on a miss, while getEngine never creates one.
 */
package app.cache2

import app.cyber.render.DinamicComponentRenderer
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.taobao.android.pelrito.PelriToEngine
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one PelriToEngine per page key; an engine is kept until removeEngine drops it.
 */
object EngineRegistry {

    private val engineMap = ConcurrentHashMap<String, PelriToEngine>()

    fun getEngine(pageKey: String): PelriToEngine? {
        return engineMap[pageKey]
    }

    fun getOrCreateEngine(pageKey: String, logicImplList: List<ILogicBuilder>): PelriToEngine {
        // On a hit the cached engine is returned and logicImplList is ignored, so the list passed
        // by the first creator wins.
        val engine = engineMap[pageKey]
        if (engine != null) {
            return engine
        }
        val newEngine = DinamicComponentRenderer.createEngine(logicImplList)
        engineMap[pageKey] = newEngine
        return newEngine
    }

    fun removeEngine(pageKey: String) {
        engineMap.remove(pageKey)
    }
}
