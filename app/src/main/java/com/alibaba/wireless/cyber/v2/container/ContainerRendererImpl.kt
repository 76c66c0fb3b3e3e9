/*
 * Routes add, remove, update and render requests to container renderers. It uses the protocol held
 * in the shared CyberContext. The protocol's structure maps container ids to nodes whose children
 * list component ids or names. Most methods scan that structure for containers listing the target,
 * group the work per container, and call the renderer chosen by that container node's type and the
 * context's biz. No state is kept here beyond cyberContext, so every call reads the protocol as it
 * is at that moment.
 */
package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import android.view.View

import app.tracker.TrackerManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.CyberView
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.taobao.uikit.feature.view.TRecyclerView

class ContainerRendererImpl(val cyberContext: CyberContext) {

    /**
     * A missing structure node makes the lookup use an empty type. A null or non-matching registry
     * result yields null, and each caller then does nothing for that container.
     */
    private fun getRenderer(id: String): IContainerRenderer<View, Any>? {
        return ContainerRenderer.get(cyberContext.protocol?.structure?.get(id)?.type ?: "", cyberContext.biz) as? IContainerRenderer<View, Any>
    }

    /**
     * A component id that is a key in the protocol's component map is removed by name. Otherwise
     * each structure container is looked up in the live view tree, and the component's group and
     * index are taken from its list adapter.
     */
    fun remove(context: Context, component: Component) {
        val isComponentId = cyberContext.protocol?.component?.containsKey(component.componentId) ?: false
        if (isComponentId) {
            remove(context, component.componentId)
        } else {
            cyberContext.protocol?.structure?.entries?.forEach {
                // The view lookup only happens when the root is a CyberView; any other root leaves
                // container null and the branch skipped.
                val container = if (cyberContext.cyberRoot is CyberView) cyberContext.cyberRoot?.let { root -> root.findNodeById(it.key) } else null
                if (container is BelvoZa) {
                    // A header-wrapping adapter is unwrapped so the inner ListAdapter answers the
                    // group and index queries.
                    val adapter = if (container.adapter is TRecyclerView.HeaderViewAdapter && (container.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter is ListAdapter) {
                        (container.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ListAdapter
                    } else {
                        container.adapter as? ListAdapter
                    }
                    val group = adapter?.getComponentGroupName(component)
                    val index = adapter?.getComponentIndexInGroup(adapter._nodeList, group, component)
                    // An index of -1 means the adapter did not find the component in that group,
                    // so nothing is removed.
                    if (group != null && index != null && index != -1) {
                        remove(context, group, index)
                    }
                }
            }
        }
    }

    /**
     *  根据组件id删除数据
     */
    fun removeByIds(context: Context, removedComponentIds: List<String>) {
        if (removedComponentIds.isEmpty()) {
            return
        }
        // The set gives constant-time membership checks while scanning every container's children.
        val idsSet = removedComponentIds.toSet()
        // groupId to components
        val data = hashMapOf<String, MutableList<Component>>()
        // An id listed under two containers is queued for both. An id with no entry in the
        // protocol's component map is dropped silently.
        cyberContext.protocol?.structure?.entries?.forEach { node ->
            node.value.children.forEach { componentId ->
                if (idsSet.contains(componentId)) {
                    cyberContext.protocol?.component?.get(componentId)?.let { component ->
                        data.getOrPut(node.key) { mutableListOf() }.add(component)
                    }
                }
            }
        }
        // There is one renderer call per container, carrying all its removals. For example, ids a
        // and b both under "list" give a single remove call with two components.
        data.entries.forEach { update ->
            getRenderer(update.key)?.remove(update.key, context, cyberContext, update.value)
        }
    }

    /**
     * Like removeByIds, but it uses the given Component objects directly and skips any whose
     * componentId is null.
     */
    fun remove(context: Context, removedComponents: List<Component>) {
        if (removedComponents.isEmpty()) {
            return
        }
        // groupId to components
        val data = hashMapOf<String, MutableList<Component>>()
        cyberContext.protocol?.structure?.entries?.forEach { node ->
            removedComponents.forEach { component ->
                val componentId = component.componentId
                if (componentId != null && node.value.children.contains(componentId)) {
                    data.getOrPut(node.key) { mutableListOf() }.add(component)
                }
            }
        }
        data.entries.forEach { update ->
            getRenderer(update.key)?.remove(update.key, context, cyberContext, update.value)
        }
    }

    /**
     * Updates are grouped per container the same way as removals, so each renderer receives all
     * its changed components in one call.
     */
    fun updateData(context: Context, updatedComponents: List<Component>) {
        if (updatedComponents.isEmpty()) {
            return
        }
        // groupId to components
        val data = hashMapOf<String, MutableList<Component>>()
        cyberContext.protocol?.structure?.entries?.forEach { node ->
            updatedComponents.forEach { component ->
                val componentId = component.componentId
                if (componentId != null && node.value.children.contains(componentId)) {
                    data.getOrPut(node.key) { mutableListOf() }.add(component)
                }
            }
        }
        data.entries.forEach { update ->
            getRenderer(update.key)?.updateData(update.key, context, cyberContext, update.value)
        }
    }

    fun insert(id: String, context: Context, index: Int, insertComponent: List<Component>) {
        // An empty component name is passed because the components are already built, not raw JSON
        // of a named type.
        getRenderer(id)?.insert(id, context, cyberContext, "", index, insertComponent)
    }

    fun insert(context: Context, componentName: String, index: Int, insertData: JSONArray) {
        // Every container listing componentName receives the insert, so a name shared by two
        // containers inserts into both.
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.insert(id, context, cyberContext, componentName, index, insertData)
            }
        }
    }

    fun insertAfter(context: Context, afterComponentId: String, insertComponent: List<Component>) {
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(afterComponentId)) {
                val id = protocolNode.key
                // The position just after the anchor is used. For children [a, b, c] and anchor b,
                // the index is 2.
                val index = node.children.indexOf(afterComponentId) + 1
                getRenderer(id)?.insert(id, context, cyberContext, "", index, insertComponent)
                // This return leaves insertAfter itself, not just the lambda, so only the first
                // matching container receives the components.
                return
            }
        }
    }

    fun insertBefore(context: Context, beforeComponentId: String, insertComponent: List<Component>) {
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(beforeComponentId)) {
                val id = protocolNode.key
                // The anchor's own position is used, so the new items land ahead of it. For
                // children [a, b, c] and anchor b, the index is 1.
                val index = node.children.indexOf(beforeComponentId)
                getRenderer(id)?.insert(id, context, cyberContext, "", index, insertComponent)
                return
            }
        }
    }

    fun addMore(id: String, context: Context, addMoreComponent: List<Component>) {
        // Index -1 is passed with an empty name, the same index the JSON overload uses.
        getRenderer(id)?.insert(id, context, cyberContext, "", -1, addMoreComponent)
    }

    fun addMore(context: Context, componentName: String, moreData: JSONArray) {
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.insert(id, context, cyberContext, componentName, -1, moreData)
            }
        }
    }

    fun update(id: String = "root", context: Context): ViewResult<View>? {
        // Bottom components are normalized before the renderer reads the protocol. render does the
        // same.
        cyberContext.protocol?.normalizeBottomComponents()
        TrackerManager.getInstance().onPageLeave()
        // The page-leave event fires before the update here but after the render in render().
        val result = getRenderer(id)?.update(id, context, cyberContext)
        // 特殊处理 float
        if (id == "root" && cyberContext.protocol?.getStructureNode("float") != null) {
            getRenderer("float")?.update("float", context, cyberContext)
        }
        return result
    }

    fun renderAndUpdate(id: String = "root", context: Context): ViewResult<View>? {
        // An id whose view already exists under cyberRoot is updated in place. A null root or
        // missing node falls back to a full render.
        return if (cyberContext.cyberRoot?.let { it.findNodeById(id) } != null) {
            update(id, context)
        } else {
            render(id, context)
        }
    }

    fun render(id: String = "root", context: Context): ViewResult<View> {
        cyberContext.protocol?.normalizeBottomComponents()
        val renderer =
            getRenderer(id)
                ?: return ViewResult(null, ViewResultState.FAIL)
        val result = renderer.build(id, context, cyberContext)
        // Build, parse and render must run in this order, because render consumes both the built
        // result and the parsed render object.
        val renderObject = renderer.parse(id, context, cyberContext)
        renderer.render(id, context, cyberContext, result, renderObject)
        TrackerManager.getInstance().onPageLeave()
        return result
    }

    fun updateData(context: Context, componentName: String, newComponent: Component) {
        // Every container listing componentName gets the replacement component.
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.updateData(id, context, cyberContext, componentName, newComponent)
            }
        }
    }

    fun updateData(context: Context, componentName: String, oldIndex: Int, newData: JSONObject) {
        // oldIndex is forwarded unchanged to each matching container's renderer.
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.updateData(id, context, cyberContext, componentName, oldIndex, newData)
            }
        }
    }

    fun updateData(context: Context, componentName: String, newData: JSONObject) {
        // This overload forwards only the name and new JSON, leaving the choice of entries to the
        // renderer.
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.updateData(id, context, cyberContext, componentName, newData)
            }
        }
    }

    fun remove(context: Context, removedComponentName: String) {
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(removedComponentName)) {
                // Each container whose children list the name receives the removal.
                getRenderer(protocolNode.key)?.remove(protocolNode.key, context, cyberContext, removedComponentName)
            }
        }
    }

    /**
     * componentSize defaults to 1, so by default a single item starting at componentIndex is
     * removed in each matching container.
     */
    fun remove(context: Context, componentName: String, componentIndex: Int, componentSize: Int = 1) {
        cyberContext.protocol?.structure?.entries?.forEach { protocolNode ->
            val node = protocolNode.value
            if (node.children.contains(componentName)) {
                val id = protocolNode.key
                getRenderer(id)?.remove(id, context, cyberContext, componentName, componentIndex, componentSize)
            }
        }
    }
}
