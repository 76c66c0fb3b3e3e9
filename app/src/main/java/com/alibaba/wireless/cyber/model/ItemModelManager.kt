/*
 * Builds ItemModel instances through builders registered under string keys, and falls back to a
 * plain ItemModel when no builder is registered for the key.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSONObject

typealias BuildItemModel = (modelId: Long, data: JSONObject?, protocol: ComponentProtocol?) -> ItemModel

object ItemModelManager {
    private val registry = HashMap<String, BuildItemModel>()

    /**
     * 构建ItemModel
     */
    fun buildItemModel(key: String = "", modelId: Long, data: JSONObject?, protocol: ComponentProtocol?, indexes: Indexes): ItemModel {
        // Builders receive no indexes, so they are assigned here after construction; the default
        // empty key finds a builder only if one was registered under it.
        val model = registry[key]?.let {
            it(modelId, data, protocol)
        } ?: ItemModel(modelId, data, protocol)
        model.indexes = indexes
        return model
    }

    /**
     * 构建列表ItemModel
     */
    fun buildListItemModel(key: String = "", modelId: Long, data: JSONObject?, protocol: ComponentProtocol?, indexes: Indexes): ItemModel {
        val model = registry[key]?.let {
            it(modelId, data, protocol)
        } ?: ItemModel(modelId, data, protocol)
        model.isListItemModel = true
        model.indexes = indexes
        return model
    }

    fun register(key: String, supplier: BuildItemModel) {
        // Registering an existing key replaces its builder.
        registry[key] = supplier
    }

    fun unRegister(key: String) {
        registry.remove(key)
    }
}
