/*
 * Fans out view lifecycle events (template download and render, item view creation, binding and
 * window attach/detach, list data changes, component data updates) to a set of observers.
 * Observers are held in one map keyed by their name. The constructor fills it with an exposure
 * observer and a logging observer, and callers may add or remove more. Each override walks the map
 * and forwards the same arguments to the same-named method of every observer. No result is
 * collected from the observers.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import android.view.View
import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.datatrack.ExposeLifecycleObserver
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements ICyberViewLifecycle itself, so an instance can be passed anywhere a single observer
 * is expected while it forwards to many.
 */
open class CyberViewLifecycle(private val cyberContext: CyberContext) : ICyberViewLifecycle {
    /**
     * Keyed by observer name. A ConcurrentHashMap lets observers be registered or removed during a
     * dispatch without a ConcurrentModificationException. Its iteration order follows hashing, not
     * registration order.
     */
    private val observers = ConcurrentHashMap<String, ICyberViewLifecycle>()

    init {
        // Both default observers are registered before any subclass constructor body runs, so they
        // exist before the first event.
        ExposeLifecycleObserver(cyberContext).also { observer ->
            registerObserver(observer)
        }
        // cyber 默认注册日志打印监听
        LogCyberLifecycle(cyberContext).also { logCyberLifecycle ->
            registerObserver(logCyberLifecycle)
        }
    }

    /**
     * A second observer with the same name replaces the first. For example, registering A then B,
     * both named "X", leaves only B receiving events.
     */
    fun registerObserver(observer: ICyberViewLifecycle) {
        observers[observer.name] = observer
    }

    /**
     * Removes whatever is stored under this name, even if it is a different instance with the same
     * name. An unknown name is a no-op.
     */
    fun unregisterObserver(observer: ICyberViewLifecycle) {
        observers.remove(observer.name)
    }

    /**
     * Fixed name, used as the map key if this instance is itself registered as an observer
     * elsewhere.
     */
    override val name: String
        get() = "CyberViewLifecycle"

    /**
     * Dispatch pattern shared by every override. There is no try/catch, so an exception thrown by
     * one observer stops delivery to the observers not yet visited and reaches the caller.
     */
    override fun onTemplateDownloadSucceed(template: Template?) {
        observers.forEach { (_, observer) ->
            observer.onTemplateDownloadSucceed(template)
        }
    }

    override fun onTemplateDownloadFailed(template: Template?) {
        observers.forEach { (_, observer) ->
            observer.onTemplateDownloadFailed(template)
        }
    }

    override fun onRenderTemplateStarted(template: Template?) {
        observers.forEach { (_, observer) ->
            observer.onRenderTemplateStarted(template)
        }
    }

    override fun onRenderTemplateFinished(template: Template?, state: ViewResultState?) {
        observers.forEach { (_, observer) ->
            observer.onRenderTemplateFinished(template, state)
        }
    }

    /**
     * The holder is passed through untyped and may be null. Each observer must cast it itself.
     */
    override fun onItemViewAttachedToWindow(id: String, itemView: View, holder: Any?, position: Int) {
        observers.forEach { (_, observer) ->
            observer.onItemViewAttachedToWindow(id, itemView, holder, position)
        }
    }

    override fun onItemViewCreated(id: String, extra: String?, state: ViewResultState?) {
        observers.forEach { (_, observer) ->
            observer.onItemViewCreated(id, extra, state)
        }
    }

    /**
     * itemNode is non-null here, unlike the holder in the attach and detach callbacks.
     */
    override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
        observers.forEach { (_, observer) ->
            observer.onItemViewBind(id, itemView, itemNode, position)
        }
    }

    override fun onItemViewDetachedFromWindow(id: String, itemView: View, holder: Any?, position: Int) {
        observers.forEach { (_, observer) ->
            observer.onItemViewDetachedFromWindow(id, itemView, holder, position)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        observers.forEach { (_, observer) ->
            observer.onViewAttachedToWindow(v)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        observers.forEach { (_, observer) ->
            observer.onViewDetachedFromWindow(v)
        }
    }

    /**
     * Forwarded as-is. This class does not validate that position and count fit the data.
     */
    override fun onSetData(position: Int, count: Int) {
        observers.forEach { (_, observer) ->
            observer.onSetData(position, count)
        }
    }

    override fun onAddData(position: Int, count: Int, size: Int, isNewTemplate: Boolean) {
        observers.forEach { (_, observer) ->
            observer.onAddData(position, count, size, isNewTemplate)
        }
    }

    override fun onRemoveData(position: Int, count: Int, size: Int, isNewTemplate: Boolean) {
        observers.forEach { (_, observer) ->
            observer.onRemoveData(position, count, size, isNewTemplate)
        }
    }

    /**
     * The two onChangeData overloads each forward only to the matching overload on observers.
     * Neither one calls the other.
     */
    override fun onChangeData(fromPosition: Int, toPosition: Int, count: Int, size: Int, isNewTemplate: Boolean) {
        observers.forEach { (_, observer) ->
            observer.onChangeData(fromPosition, toPosition, count, size, isNewTemplate)
        }
    }

    override fun onChangeData(position: Int, count: Int) {
        observers.forEach { (_, observer) ->
            observer.onChangeData(position, count)
        }
    }

    /**
     * Started and finished are independent calls. Pairing them, for example to time an update, is
     * left to each observer.
     */
    override fun onUpdateComponentDataStarted(component: Component) {
        observers.forEach { (_, observer) ->
            observer.onUpdateComponentDataStarted(component)
        }
    }

    override fun onUpdateComponentDataFinished(component: Component) {
        observers.forEach { (_, observer) ->
            observer.onUpdateComponentDataFinished(component)
        }
    }
}
