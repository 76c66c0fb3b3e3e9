/*
 * Keeps suppliers that build native components in a per-biz map and a global map, both keyed by
 * component type, and turns a template's componentType into a new component instance. get looks in
 * the biz map first and falls back to the global map. register and registerGlobal fill these maps
 * and notify CyberNativeLifecycle. The object's init adds the built-in CyberTab supplier globally
 * before any other member can be used.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.CyberNativeLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.multitab.CyberTabPager
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Native组件注册器
 */
object NativeComponentManager {
    // BIZ维度区分: biz ->  key -> supplier
    @Deprecated("外部禁止调用")
    val registry = ConcurrentHashMap<String, ConcurrentHashMap<String, (Context, CyberContext) -> INativeComponent>>()

    // 全局维度区分:  key -> supplier
    @Deprecated("外部禁止调用")
    val globalRegistry = ConcurrentHashMap<String, (Context, CyberContext) -> INativeComponent>()

    /**
     * Property initializers and init blocks run in source order, so globalRegistry must stay
     * declared above this block or registerGlobal would find it uninitialized.
     */
    init {
        // 内置Component注册
        registerGlobal("CyberTab", { context: Context, cyberContext: CyberContext ->
            CyberTabPager(context, cyberContext, CyberTabSubPageFactory())
        })
    }

    fun get(context: Context, cyberContext: CyberContext, template: Template?): INativeComponent? {
        val key = getRegistryKey(cyberContext.biz, cyberContext.subBiz)

        // This is null when template or componentType is null, or when the biz has no map or no
        // entry for the type. For example, biz "home" with only the global "CyberTab" falls
        // through to the next line, which builds a CyberTabPager; suppliers run on every call.
        val resultByRegister = template?.componentType?.let { type -> registry[key]?.get(type)?.invoke(context, cyberContext) }
        return resultByRegister ?: template?.componentType?.let { globalRegistry[it] }?.invoke(context, cyberContext)
    }

    private fun getRegistryKey(biz: String, subBiz: String?): String {
        // 暂不区分subBiz
        return "${biz}"
    }

    fun register(biz: String = "default", subBiz: String? = "default", key: String, supplier: (Context, CyberContext) -> INativeComponent) {
        val registryKey = getRegistryKey(biz, subBiz)
        // The map for a biz is inserted only if absent, so threads racing here share one map.
        if (!registry.containsKey(registryKey)) {
            registry.putIfAbsent(registryKey, ConcurrentHashMap())
        }
        // put replaces any earlier supplier under the same key, and onRegister receives the
        // caller's biz and subBiz rather than the merged registry key.
        registry[registryKey]?.put(key, supplier)
        CyberNativeLifecycle.onRegister(biz, subBiz, key, supplier)
    }

    fun registerGlobal(key: String, supplier: (Context, CyberContext) -> INativeComponent) {
        globalRegistry[key] = supplier
        CyberNativeLifecycle.onRegister(key, supplier)
    }
}
