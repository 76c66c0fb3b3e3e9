/*
 * A process-wide singleton that forwards native registration events, in both onRegister forms, to
 * observers keyed by name. A LogNativeLifecycle is registered when the object is first
 * initialised.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.LogNativeLifecycle

object CyberNativeLifecycle : ICyberNativeLifecycle {

    /**
     * This is a plain HashMap: registering or unregistering while a dispatch loop iterates its
     * values throws ConcurrentModificationException, so make such changes outside callbacks.
     */
    private val observers = HashMap<String, ICyberNativeLifecycle>()

    init {
        registerObserver(LogNativeLifecycle())
    }

    override fun onRegister(biz: String, subKey: String?, key: String, supplier: Any) {
        observers.values.forEach { 
            it.onRegister(biz, subKey, key, supplier)
        }
    }

    fun registerObserver(observer: ICyberNativeLifecycle) {
        observers[observer.name] = observer
    }

    fun unregisterObserver(observer: ICyberNativeLifecycle) {
        observers.remove(observer.name)
    }

    /**
     * 通知所有观察者 key 对应的 supplier 已注册
     *
     * @param supplier 创建方法，或者直接为实例
     */
    override fun onRegister(key: String, supplier: Any) {
        observers.values.forEach { 
            it.onRegister(key, supplier)
        }
    }

    override val name: String
        get() {
            return "CyberNativeLifecycle"
        }
}
