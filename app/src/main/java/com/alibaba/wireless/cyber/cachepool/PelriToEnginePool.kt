/*
 * Keeps one PelriToEngine per string key in a thread-safe map, so callers that share a key share
 * one engine.
 */
package com.alibaba.wireless.cyber.cachepool

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.renderer.DinamicV3ComponentRenderer
import com.taobao.android.dinamicx.PelriToEngine
import java.util.concurrent.ConcurrentHashMap

/**
 * PelriToEngine缓存池
 */
object PelriToEnginePool {

    private val map = ConcurrentHashMap<String, PelriToEngine>()

    // 返回DinamicXEngine或者null
    fun getEngine(key : String) : PelriToEngine? {
        return map[key]
    }

    // 返回DinamicXEngine缓存池中的成员或者新实例化一个DinamicXEngine
    fun getOrPutNewEngine(key : String, logicImplList: List<ILogicBuilder> = listOf()) : PelriToEngine {
        // The logic builder list is used only when an engine has to be built; if the key already
        // holds an engine, that engine is returned whatever list is passed.
        return map[key] ?: DinamicV3ComponentRenderer.buildDXEngine(logicImplList)
            .let {
                // If two threads miss at the same time, putIfAbsent keeps the engine stored first,
                // and both callers get that one.
                map.putIfAbsent(key, it) ?: it
            }
    }

    /**
     * A one-argument call resolves here and creates engines with no logic builders.
     */
    fun getOrPutNewEngine(key : String) : PelriToEngine {
        return getOrPutNewEngine(key, listOf())
    }

    // 移除指定缓存
    fun removeEngine(key : String) {
        map.remove(key)
    }

}
