/*
 * Broadcasts performance events (CPU core binding, frequency boost, and view-holder cache gets,
 * hits and puts) to observers stored in a ConcurrentHashMap by name. A LogCyberLifecycle and a
 * CyberPerformanceMonitor are registered at construction in that order, but dispatch order follows
 * the map, not registration. Each override forwards its arguments unchanged to every observer
 * present during iteration.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.performance.CyberPerformanceMonitor
import java.util.concurrent.ConcurrentHashMap

/**
 * CyberView 性能方面的回调
 */
class CyberPerformanceLifecycle(private val cyberContext: CyberContext) : ICyberPerformanceLifecycle {

    /**
     * A same-name registration replaces the existing observer, and changes made during a dispatch
     * loop do not throw.
     */
    private val observers = ConcurrentHashMap<String, ICyberPerformanceLifecycle>()

    init {
        // If this observer and the performance monitor report the same name, only the monitor
        // remains.
        registerObserver(LogCyberLifecycle(cyberContext))
        registerObserver(CyberPerformanceMonitor(cyberContext))
    }

    /**
     * 绑定线程到大核
     */
    override fun onBindBigCore(cpuIndex: Int) {
        observers.forEach { 
            it.value.onBindBigCore(cpuIndex)
        }
    }

    /**
     * 进行线程绑定核操作
     */
    override fun onBindSameNode(index: Int, node: Any) {
        observers.forEach { 
            // The node is typed Any and passed through uncast, so observers must know its real
            // type.
            it.value.onBindSameNode(index, node)
        }
    }

    /**
     * 提频
     */
    override fun onBoostCpu(boost: Boolean) {
        observers.forEach { 
            it.value.onBoostCpu(boost)
        }
    }

    /**
     * 从VH缓存池中获取，不一定能命中
     *
     * @param viewType 卡片的 view Type
     */
    override fun onGetViewHolderCache(viewType: Int) {
        observers.forEach { 
            it.value.onGetViewHolderCache(viewType)
        }
    }

    /**
     * 命中 VH 缓存池
     *
     * @param viewType 卡片的 view Type
     * @param key iro 里的 key
     */
    override fun onHitViewHolderCache(viewType: Int, key: String?) {
        // The key is nullable and forwarded without any check.
        observers.forEach { 
            it.value.onHitViewHolderCache(viewType, key)
        }
    }

    /**
     * 卡片放到了 VH 缓存池
     *
     * @param viewType 卡片的 view Type
     * @param key iro 里的 key
     */
    override fun onPutViewHolderCache(viewType: Int, key: String?) {
        observers.forEach { 
            it.value.onPutViewHolderCache(viewType, key)
        }
    }

    fun registerObserver(observer: ICyberPerformanceLifecycle) {
        observers[observer.name] = observer
    }

    fun unregisterObserver(observer: ICyberPerformanceLifecycle) {
        observers.remove(observer.name)
    }

    override val name: String
        get() {
            return "CyberPerformanceLifecycle"
        }
}
