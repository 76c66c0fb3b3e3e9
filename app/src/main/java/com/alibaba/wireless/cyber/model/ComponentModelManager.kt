/*
 * Keeps a process-wide map from string keys to factories that build a ComponentModel from a
 * ComponentProtocol, seeded with the list factory under "CyberTList". get tries the protocol id as
 * key, then componentType, and stamps any built model with indexes and page context;
 * buildComponentModel bypasses the map and returns a plain ComponentModel.
 */
package com.alibaba.wireless.cyber.model

import logging.GlobalFlags
import ui.page.PageRenderWrapper

object ComponentModelManager {

    private val registry = HashMap<String, (ComponentProtocol) -> ComponentModel>()

    init {
        registry["CyberTList"] = {
            ListComponentModel(it)
        }
    }

    fun register(key: String, supplier: (ComponentProtocol) -> ComponentModel) {
        // The "CyberTList" entry cannot be replaced: debuggable builds throw, and other builds
        // silently ignore the call.
        if (key == "CyberTList") {
            if (GlobalFlags.isDebuggable()) {
                throw RuntimeException("自定义CyberTList模型，禁止覆盖CyberTList，请在天搭侧改名并注册！")
            }
        } else {
            registry[key] = supplier
        }
    }

    fun unRegister(key: String) {
        registry.remove(key)
    }

    fun get(
        componentProtocol: ComponentProtocol,
        indexes: Indexes,
        cyberPageContext: PageRenderWrapper
    ):ComponentModel? {
        var componentModel = componentProtocol.id?.let {
            registry[it]?.invoke(componentProtocol)
        }

        // An id with no registered factory falls back to componentType; if neither matches, get
        // returns null.
        if (componentModel == null) {
            componentModel = componentProtocol.componentType?.let {
                registry[it]?.invoke(componentProtocol)
            }
        }
        componentModel?.updateIndexes(indexes)
        componentModel?.updateContext(cyberPageContext)
        return componentModel
    }

    fun buildComponentModel(componentProtocol: ComponentProtocol, indexes: Indexes, cyberPageContext: PageRenderWrapper): ComponentModel {
        return ComponentModel(componentProtocol).apply {
            updateIndexes(indexes)
            updateContext(cyberPageContext)
        }
    }

}
