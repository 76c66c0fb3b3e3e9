/*
 * Lets a pin-layout component be drawn in two roles, normal and sticky, from the same A2UI
 * payload. For such components, the components JSON has the display style of its two slot entries
 * set so that only the slot for the current role shows. A data-only update can be mirrored to the
 * opposite role and moved to another surface id. Each rewrite gives back the input unchanged when
 * the expected keys are missing or parsing throws.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component

private const val NORMAL_SLOT_ID: String = "a2ui_normal_slot"

private const val STICKY_SLOT_ID: String = "a2ui_sticky_slot"

/**
 * Normal / sticky only flip slot display:none|flex from this module.
 */
fun applyStickySlotRole(
    componentsJson: String?,
    role: A2UIRenderRole,
): String? {
    // The cheap substring check avoids parsing when either slot id is absent from the text.
    if (componentsJson == null || !componentsJson.contains(NORMAL_SLOT_ID) ||
        !componentsJson.contains(STICKY_SLOT_ID)
    ) {
        return componentsJson
    }
    return try {
        val root = JSON.parseObject(componentsJson)
        val update = root.getJSONObject("updateComponents") ?: return componentsJson
        val components = update.getJSONArray("components") ?: return componentsJson

        var normalSlot: JSONObject? = null
        var stickySlot: JSONObject? = null
        // If an id appears more than once, the last matching entry wins.
        components.forEach { item ->
            val obj = item as? JSONObject ?: return@forEach
            when (obj.getString("id")) {
                NORMAL_SLOT_ID -> normalSlot = obj
                STICKY_SLOT_ID -> stickySlot = obj
            }
        }

        // Both slots need a styles object before either is changed, so the payload is never left
        // with only one slot switched.
        val normalStyles = normalSlot?.getJSONObject("styles") ?: return componentsJson
        val stickyStyles = stickySlot?.getJSONObject("styles") ?: return componentsJson

        // For example, role STICKY gives the normal slot "none" and the sticky slot "flex".
        normalStyles["display"] = if (role == A2UIRenderRole.NORMAL) "flex" else "none"
        stickyStyles["display"] = if (role == A2UIRenderRole.STICKY) "flex" else "none"
        root.toJSONString()
    } catch (_: Throwable) {
        componentsJson
    }
}

/**
 * True only when the payload carries new data but no component structure.
 */
fun isA2UIDataOnlyUpdate(data: JSONObject): Boolean =
    data.getJSONObject("updateComponents") == null && data.getJSONObject("updateDataModel") != null

private fun Component.isPinComponent(): Boolean {
    val layoutType = template?.styleBinding?.get("layoutType")
    return layoutType == "pin"
}

fun mirroredRoleForDataOnly(
    component: Component,
    currentRole: A2UIRenderRole,
): A2UIRenderRole? {
    if (!component.isPinComponent()) return null
    // Returns the opposite role so the other rendering receives the same data; null means there is
    // nothing to mirror.
    return if (currentRole == A2UIRenderRole.NORMAL) A2UIRenderRole.STICKY else A2UIRenderRole.NORMAL
}

fun retargetA2UIDataModel(
    dataModelJson: String?,
    surfaceId: String,
): String? {
    if (dataModelJson == null) return null
    return try {
        val root = JSON.parseObject(dataModelJson)
        val update = root.getJSONObject("updateDataModel") ?: return dataModelJson
        // Returns the original string when the surface id already matches, so no re-serialization
        // is done.
        if (update.getString("surfaceId") == surfaceId) return dataModelJson
        update["surfaceId"] = surfaceId
        root.toJSONString()
    } catch (_: Throwable) {
        dataModelJson
    }
}

fun roleAwareComponentsJson(
    component: Component,
    componentsJson: String?,
    role: A2UIRenderRole,
): String? = if (component.isPinComponent()) applyStickySlotRole(componentsJson, role) else componentsJson

internal fun structureCacheKey(component: Component): String? {
    // A null or empty id gives no key, so such components are never cached. Type "card" with id
    // "42" gives "card#42", and a null template gives "null#42".
    val id = component.componentId?.takeIf { it.isNotEmpty() } ?: return null
    return "${component.template?.componentType}#$id"
}
