/*
 * Registry that maps container type names to renderers, with a global default set and per-biz
 * overrides. Lookups that name a biz prefer that biz's renderer and fall back to the global one.
 */
package com.alibaba.wireless.cyber.v2.container

import android.view.View
import com.alibaba.wireless.cyber.v2.v1.CyberV1ColumnRenderer

/**
 * 容器级的component渲染，如 Column、List
 */
public object ContainerRenderer {

    /**
     * Defaults keyed by type name, filled once in init.
     */
    private val globalRenderer = hashMapOf<String, IContainerRenderer<out View, out Any>>()

    /**
     * Maps a biz key to a map from type name to renderer. register adds entries here.
     */
    private val bizRenderer = hashMapOf<String, HashMap<String, IContainerRenderer<out View, out Any>>>()

    init {
        globalRenderer["Column"] = ColumnRenderer()
        globalRenderer["List"] = ListRenderer()
        // This biz gets its own Column renderer in place of the global ColumnRenderer.
        register("roc_default_pelrito_engine", "Column", CyberV1ColumnRenderer())
    }

    @Deprecated(message = "不需要从这里调用，从CyberContext中获取&调用")
    @Suppress("UNCHECKED_CAST")
    public fun get(type: String?): IContainerRenderer<out View, out Any>? {
        return globalRenderer[type]
    }

    public fun register(biz: String, type: String, renderer: IContainerRenderer<out View, out Any>) {
        // Creates the biz's inner map on first use. A later register call with the same biz and
        // type replaces the earlier renderer.
        if (!bizRenderer.containsKey(biz)) {
            bizRenderer[biz] = hashMapOf()
        }
        bizRenderer[biz]?.set(type, renderer)
    }

    @Deprecated(message = "不需要从这里调用，从CyberContext中获取&调用")
    @Suppress("UNCHECKED_CAST")
    public fun get(type: String?, biz: String? = null): IContainerRenderer<out View, out Any>? {
        // The biz entry is used only if both the biz and the type are registered. Otherwise the
        // lookup falls back to the global map.
        if (biz != null && bizRenderer.containsKey(biz) && bizRenderer[biz]?.containsKey(type) == true) {
            return bizRenderer[biz]?.get(type)
        }
        return globalRenderer[type]
    }
}
