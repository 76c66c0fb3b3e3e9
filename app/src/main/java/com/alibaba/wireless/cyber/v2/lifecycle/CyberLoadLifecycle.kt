/*
 * Fans out card-loading lifecycle events to a set of observers, and each override forwards its
 * arguments unchanged to every observer in the map. Observers are stored in a ConcurrentHashMap
 * keyed by their name. Registering a second observer with the same name replaces the first, and
 * unregistering removes whatever is stored under that name. A LogCyberLifecycle built from the
 * context is registered at construction, so it receives every event unless an observer with its
 * name is unregistered.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import java.util.concurrent.ConcurrentHashMap

/**
 * 卡片加载相关的生命周期汇总
 */
class CyberLoadLifecycle(cyberContext: CyberContext) : ICyberLoadLifecycle {

    /**
     * The key is observer.name, not the instance. The concurrent map lets observers be added or
     * removed while a dispatch loop is running without a ConcurrentModificationException, though
     * that loop may or may not see the change.
     */
    private val observers = ConcurrentHashMap<String, ICyberLoadLifecycle>()

    init {
        registerObserver(LogCyberLifecycle(cyberContext))
    }

    override fun onLoadComponentFailed(component: Component) {
        // The map's iteration order is unspecified, so observers get no ordering guarantee. An
        // exception thrown by one observer ends the loop and propagates to the caller, so the
        // remaining observers are skipped.
        observers.forEach { 
            it.value.onLoadComponentFailed(component)
        }
    }

    override fun onLoadComponentStarted(component: Component) {
        observers.forEach { 
            it.value.onLoadComponentStarted(component)
        }
    }

    override fun onLoadComponentSucceed(component: Component) {
        observers.forEach { 
            it.value.onLoadComponentSucceed(component)
        }
    }

    override fun onLoadHitProtocolCache() {
        observers.forEach { 
            it.value.onLoadHitProtocolCache()
        }
    }

    override fun onLoadHitViewCache() {
        observers.forEach { 
            it.value.onLoadHitViewCache()
        }
    }

    override fun onLoadMore(page: Int) {
        observers.forEach { 
            it.value.onLoadMore(page)
        }
    }

    override fun onLoadNoProtocolCache() {
        observers.forEach { 
            it.value.onLoadNoProtocolCache()
        }
    }

    override fun onLoadProtocolFailed() {
        observers.forEach { 
            it.value.onLoadProtocolFailed()
        }
    }

    override fun onLoadProtocolStarted() {
        observers.forEach { 
            it.value.onLoadProtocolStarted()
        }
    }

    override fun onLoadProtocolSucceed() {
        observers.forEach { 
            it.value.onLoadProtocolSucceed()
        }
    }

    override fun onPreRenderComponentFinished(component: Component) {
        observers.forEach { 
            it.value.onPreRenderComponentFinished(component)
        }
    }

    override fun onPreRenderComponentStarted(component: Component) {
        observers.forEach { 
            it.value.onPreRenderComponentStarted(component)
        }
    }

    override fun onPreRenderNoProtocol() {
        observers.forEach { 
            it.value.onPreRenderNoProtocol()
        }
    }

    override fun onPreRenderProtocolFinished() {
        observers.forEach { 
            it.value.onPreRenderProtocolFinished()
        }
    }

    override fun onPreRenderProtocolStarted() {
        observers.forEach { 
            it.value.onPreRenderProtocolStarted()
        }
    }

    override fun onRefresh() {
        observers.forEach { 
            it.value.onRefresh()
        }
    }

    /**
     * The state is nullable and is passed through as is, so every observer must accept null.
     */
    override fun onRenderProtocol(state: ViewResultState?) {
        observers.forEach { 
            it.value.onRenderProtocol(state)
        }
    }

    override fun onRenderRootView() {
        observers.forEach { 
            it.value.onRenderRootView()
        }
    }

    /**
     * A later observer with the same name overwrites the earlier one. For example, two observers
     * both named "X" leave only the second registered.
     */
    fun registerObserver(observer: ICyberLoadLifecycle) {
        observers[observer.name] = observer
    }

    /**
     * Removal is by name only, so passing a different instance with the same name removes the
     * stored observer. A name that is not present does nothing.
     */
    fun unregisterObserver(observer: ICyberLoadLifecycle) {
        observers.remove(observer.name)
    }

    /**
     * A constant name is required by the interface; it would be this hub's key in any observer map
     * it is registered in.
     */
    override val name: String
        get() {
            return "CyberLoadLifecycle"
        }
}
