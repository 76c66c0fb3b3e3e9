/*
 * Holds, per structureCacheKey, the last updateComponents object seen that had a components array.
 * remember stores a clone of it, resolve returns the stored object for a component with the same
 * key, and clear drops every entry.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component

class A2UIStructureCache {
    private val structures = HashMap<String, JSONObject>()

    fun remember(component: Component) {
        val key = structureCacheKey(component) ?: return
        val update = component.data?.getJSONObject("updateComponents") ?: return
        if (update.getJSONArray("components") == null) return
        structures[key] = update.clone() as JSONObject
    }

    fun resolve(component: Component): JSONObject? {
        val key = structureCacheKey(component) ?: return null
        return structures[key]
    }

    fun clear() {
        structures.clear()
    }
}
