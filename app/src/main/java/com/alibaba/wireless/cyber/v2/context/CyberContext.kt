/*
 * CyberContext bundles the runtime helpers for one business and sub-business pair and passes
 * itself to the container renderer, lifecycle and pre-render helpers so they share its state.
 * Views and the fragment are held through weak references, so their getters return null once those
 * objects are collected or after release(). Kotlin runs property initializers and the init block
 * in textual order, so the init block at the end runs after floatingRootRef, dataLoaderManager and
 * a2uiSurfaceHost are set.
 */
package com.alibaba.wireless.cyber.v2.context

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UIStructureCache
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UISurfaceHost
import com.alibaba.wireless.cyber.v2.cache.PreRender
import com.alibaba.wireless.cyber.v2.cache.ViewHolderCacheCenter
import com.alibaba.wireless.cyber.v2.container.ContainerRendererImpl
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.datatrack.ExposeHelper
import com.alibaba.wireless.cyber.v2.lifecycle.CyberLifecycle
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.CyberDiffUtil
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

/**
 * 所有运行时组件的总入口，作为对外的门面，收拢了整个框架的使用入口。
 */
open class CyberContext constructor(
        biz: String = "default",
        subBiz: String = "default",
        protocol: Protocol? = null,
        cyberRoot: View? = null,
        eventBus: EventBus = EventBus(),
        diffUtil: CyberDiffUtil = CyberDiffUtil()
) {
    /**
     *业务id,如idle
     */
    val biz: String

    /**
     *中心化基础数据结构[Protocol]
     */
    var protocol: Protocol?

    /**
     *业务下的子业务id(如某个tab id)
     */
    val subBiz: String

    /**
     *biz+subBiz,独立ID，作为对外的主要特征
     */
    val bizKey: String

    /**
     *Container解析器
     */
    val containerRenderer: ContainerRendererImpl

    /**
     *事件总线
     */
    val eventBus: EventBus

    /**
     *diff逻辑工具类，用于计算是否需要刷新某个组件
     */
    val diffUtil: CyberDiffUtil

    /**
     *整个框架需要对外暴露的宿主容器
     */
    private var cyberRootRef: WeakReference<View?>
    /**
     * Reads through the weak reference; the setter swaps in a new WeakReference instead of
     * changing the old one.
     */
    var cyberRoot: View?
        get() = cyberRootRef.get()
        set(cyberRoot) {
            this.cyberRootRef = WeakReference(cyberRoot)
        }

    /**
     *整个框架可能对外暴露的浮层容器
     */
    private var floatingRootRef: WeakReference<View?> = WeakReference(null)
    var floatingRoot: View?
        get() = floatingRootRef.get()
        set(floatingRoot) {
            this.floatingRootRef = WeakReference(floatingRoot)
        }

    /**
     *曝光管理器
     */
    val exposeHelper: ExposeHelper

    /**
     *用于分析组件执行顺序的组件
     */
    val lifecycle: CyberLifecycle

    /**
     *预加载工具类
     */
    val preRender: PreRender

    /**
     *ViewHolder缓存中心
     */
    val viewHolderCacheCenter: ViewHolderCacheCenter

    /**
     * 请求数据加载器
     */
    var dataLoaderManager = DataLoaderManager()

    /**
     * A2UI SurfaceHost，释放上下文时一并销毁
     */
    var a2uiSurfaceHost: A2UISurfaceHost? = null

    /**
     * Cleared by release() together with the surface host.
     */
    internal val a2uiStructureCache: A2UIStructureCache

    /**
     * 当前Fragment
     */
    private var fragmentRef: WeakReference<Fragment?>? = null
    /**
     * Returns null until a fragment is first assigned, because fragmentRef starts as null.
     */
    var fragment: Fragment?
        get() = fragmentRef?.get()
        set(fragment) {
            this.fragmentRef = WeakReference(fragment)
        }

    /**
     * Passes a new EventBus, so events posted on this context's bus are not delivered to another
     * context's bus.
     */
    constructor(
            biz: String = "default",
            subBiz: String = "default",
            protocol: Protocol? = null,
            cyberRoot: View? = null,
            diffUtil: CyberDiffUtil = CyberDiffUtil()
    ) : this(biz, subBiz, protocol, cyberRoot, EventBus(), diffUtil)

    /**
     * For example, CyberContext("idle") gets the bizKey "idle#default".
     */
    constructor(biz: String = "default") : this(biz, "default")

    /**
     * 释放上下文持有的引用
     */
    fun release() {
        exposeHelper.release()
        // The host is set to null after destroy(), so a second release() call skips destroy().
        a2uiSurfaceHost?.destroy()
        a2uiSurfaceHost = null
        a2uiStructureCache.clear()
        // fragmentRef stays null if the fragment was never set, so it is only cleared when
        // present.
        if (fragmentRef != null) {
            fragmentRef!!.clear()
        }
        // After this, cyberRoot and floatingRoot read null until the setters store new views.
        cyberRootRef.clear()
        floatingRootRef.clear()
    }

    init {
        this.biz = biz
        this.subBiz = subBiz
        this.protocol = protocol
        this.eventBus = eventBus
        this.diffUtil = diffUtil
        cyberRootRef = WeakReference<View?>(cyberRoot)
        // Fixed at construction; for example, biz "idle" and subBiz "tab1" give "idle#tab1".
        bizKey = biz + '#' + subBiz
        // The renderer, lifecycle and pre-render helpers receive this context so they can reach
        // its shared members.
        containerRenderer = ContainerRendererImpl(this)
        exposeHelper = ExposeHelper()
        lifecycle = CyberLifecycle(this)
        preRender = PreRender(this)
        viewHolderCacheCenter = ViewHolderCacheCenter()
        a2uiStructureCache = A2UIStructureCache()
    }
}
