/*
 * Resolves an IA2UIComponent from a template's componentType. It looks first in a registry scoped
 * by the context's biz and then in a global registry. register creates the biz-level map on first
 * use, and registerGlobal writes to the global map. getComponent and isRegistered follow the same
 * lookup order.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import com.alibaba.wireless.cyber.v2.component.IA2UIComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Template
import java.util.concurrent.ConcurrentHashMap

/**
 * A2UI 组件管理器
 *
 * 管理 A2UI 类型的 ContainerComponent 注册表
 */
object A2UIComponentManager {

    /**
     * Component per componentType for every biz.
     */
    private val globalRegistry = ConcurrentHashMap<String, IA2UIComponent?>()
    /**
     * Maps a biz key to its own componentType-to-component map.
     */
    private val registry = ConcurrentHashMap<String, ConcurrentHashMap<String, IA2UIComponent?>>()

    /**
     * 获取组件
     */
    fun getComponent(cyberContext: CyberContext, template: Template?): IA2UIComponent? {
        // A null template or a null componentType ends the lookup with null.
        val key = template?.componentType ?: return null
        // 优先查找 biz 级别
        val bizKey = getRegistryKey(cyberContext.biz)
        val bizMap = registry[bizKey]
        if (bizMap != null) {
            val component = bizMap[key]
            // A biz-level hit wins; otherwise the global entry for the same type is returned, if
            // any.
            if (component != null) {
                return component
            }
        }

        // 查找全局注册
        return globalRegistry[key]
    }

    /**
     * 检查是否已注册
     */
    fun isRegistered(cyberContext: CyberContext, template: Template?): Boolean {
        val key = template?.componentType ?: return false
        val bizKey = getRegistryKey(cyberContext.biz)
        val bizMap = registry[bizKey]
        // Checks key presence only, in the same order as getComponent.
        if (bizMap != null && bizMap.containsKey(key)) {
            return true
        }
        return globalRegistry.containsKey(key)
    }

    /**
     * 注册组件
     *
     * @param biz 业务标识
     * @param subBiz 子业务标识
     * @param key 组件类型 (componentType)
     * @param component A2UI组件实现类
     */
    fun register(biz: String = "default", subBiz: String = "default", key: String, component: IA2UIComponent? = null) {
        val bizKey = getRegistryKey(biz)
        // Creates the biz map on the first registration for that biz.
        val bizMap = registry.getOrPut(bizKey) { ConcurrentHashMap() }
        bizMap[key] = component
    }

    /**
     * 全局注册
     */
    fun registerGlobal(key: String, component: IA2UIComponent? = null) {
        globalRegistry[key] = component
    }

    /**
     * The biz string is used as the registry key unchanged.
     */
    private fun getRegistryKey(biz: String): String {
        return biz
    }
}
