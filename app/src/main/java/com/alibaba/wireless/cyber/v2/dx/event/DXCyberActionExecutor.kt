/*
 * Applies a named action to the container renderer held by the user's cyber context, updating,
 * removing or inserting components by name, by position or as the current component. Both
 * cyberContext and context must be present, or the call stops with error 20001 before any action
 * runs. Every branch except deleteCurrentItem also needs params. Absent fields fall back to
 * fastjson defaults: null for strings and objects, 0 for getIntValue. An unknown action name, like
 * a handled one, returns an empty JsonResult.
 */
package com.alibaba.wireless.cyber.v2.dx.event

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.alibaba.wireless.cyber.v2.model.Component
import ability.core.ErrorDetail
import ability.core.InterruptResult
import ability.core.JsonResult
import ability.core.ResultWrapper

class DXCyberActionExecutor {

    fun execute(userContext: CyberDXUserContext, action: String, params: JSONObject?): ResultWrapper<*> {
        val cyberContext = userContext.cyberContext
        if (cyberContext == null) {
            return InterruptResult(ErrorDetail(20001, "cyberContext null"))
        }
        val context = userContext.context
        if (context == null) {
            return InterruptResult(ErrorDetail(20001, "context null"))
        }
        // Only the insertItems branch fills this; every other branch leaves it null.
        var list: MutableList<Component>? = null
        when (action) {
            "refreshItem" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // Updates the component found by name; an absent componentName is passed on as
                // null.
                cyberContext.containerRenderer.updateData(context, params.getString("componentName"), params.getJSONObject("data"))
            }
            "updateListItem" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // Works like refreshItem but targets a single entry at a position; a missing
                // position reads as 0.
                cyberContext.containerRenderer.updateData(
                    context, params.getString("componentName"),
                    params.getIntValue("position"), params.getJSONObject("data")
                )
            }
            "updateCurrentItem" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // Targets the component behind this DX view instead of one named in params.
                val component = userContext.component
                cyberContext.containerRenderer.updateData(context, component.componentId, params.getJSONObject("data"))
            }
            "deleteCurrentItem" -> {
                // Needs no params, because it removes the component that raised the event.
                val component = userContext.component
                cyberContext.containerRenderer.remove(context, component.componentId);
            }
            "removeItem" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                cyberContext.containerRenderer.remove(context, params.getString("componentName"))
            }
            "removeListItems" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // A missing position or removeCount reads as 0, so params holding only
                // componentName pass position 0 and removeCount 0.
                cyberContext.containerRenderer.remove(context, params.getString("componentName"),
                    params.getIntValue("position"), params.getIntValue("removeCount"))
            }
            "insertListItems" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // Hands the raw JSONArray on unchanged; only insertItems converts entries to
                // Component.
                cyberContext.containerRenderer.insert(
                    context,
                    params.getString("componentName"),
                    params.getIntValue("position"),
                    params.getJSONArray("data")
                )
            }
            "insertItems" -> {
                if (params == null) {
                    return InterruptResult(ErrorDetail(20001, "params null"))
                }
                // data may be a JSONArray or its JSON text; any other type leaves list null, and
                // nothing is inserted.
                val data = params["data"]
                if (data is JSONArray) {
                    list = ArrayList<Component>()
                    // Entries that are not objects are skipped, so [{...}, 3, {...}] yields two
                    // Components.
                    data
                        .filter { it is JSONObject }
                        .map { it!! as JSONObject }
                        .map {
                            JSON.toJavaObject(it, Component::class.java)
                        }
                        .toCollection(list)
                } else if (data is String) {
                    // The text form is parsed straight into a list of Component objects.
                    list = JSON.parseArray(data, Component::class.java)
                }
                list?.let {
                    // This overload is keyed by "id" instead of componentName and takes the id
                    // before the context.
                    cyberContext.containerRenderer.insert(
                        params.getString("id"),
                        context,
                        params.getIntValue("position"),
                        it
                    )
                }
            }
        }
        return JsonResult()
    }

}
