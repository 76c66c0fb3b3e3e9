/*
 * Relays native template-rendering and data-binding events to observers keyed by name, passing
 * each call's arguments through unchanged. The hub itself measures nothing; the time values come
 * from the caller. A registration under an existing name replaces the earlier observer, and
 * unregistering removes whatever is stored under that name.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.performance.NativePerformanceMonitor
import java.util.concurrent.ConcurrentHashMap

class CyberNativeRenderLifecycle(cyberContext: CyberContext) : ICyberNativeRenderLifecycle {

    private val observers = ConcurrentHashMap<String, ICyberNativeRenderLifecycle>()

    /**
     * Both default observers are kept only if their names differ, because a second registration
     * under an existing name replaces the first.
     */
    init {
        registerObserver(LogCyberLifecycle(cyberContext))
        registerObserver(NativePerformanceMonitor(cyberContext))
    }

    /**
     * 解析模版完成后回调
     */
    override fun afterRenderTemplate(template: Template?, state: ViewResultState?, time: Long) {
        // Template and state may be null and are forwarded as is. Order across observers is
        // unspecified, and an observer that throws stops the remaining ones from being called.
        observers.forEach { 
            it.value.afterRenderTemplate(template, state, time)
        }
    }

    /**
     * 卡片绑定数据完成后回调
     */
    override fun afterUpdateData(component: Component, state: ViewResultState?, time: Long) {
        observers.forEach { 
            it.value.afterUpdateData(component, state, time)
        }
    }

    /**
     * 开始解析模版
     */
    override fun beforeRenderTemplate(template: Template?) {
        observers.forEach { 
            it.value.beforeRenderTemplate(template)
        }
    }

    /**
     * 开始绑定数据
     */
    override fun beforeUpdateData(component: Component) {
        observers.forEach { 
            it.value.beforeUpdateData(component)
        }
    }

    fun registerObserver(observer: ICyberNativeRenderLifecycle) {
        observers[observer.name] = observer
    }

    fun unregisterObserver(observer: ICyberNativeRenderLifecycle) {
        observers.remove(observer.name)
    }

    override val name: String
        get() {
            return "CyberNativeRenderLifecycle"
        }
}
