/*
 * Renders a column container whose items come from the protocol structure node's children, using a
 * ColumnAdapter on a view that subclasses create and look up. build makes the view and adapter.
 * parse turns the node's child keys into a list of nested node keys and component clones, and
 * render loads that list into the adapter. Insert, remove and updateData keep three stores in
 * step: the adapter list, the protocol component map and the node's children list. Adapter
 * positions differ from children indices because pop components, unavailable components and
 * unknown keys never enter the adapter list.
 */
package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.ColumnAdapter
import com.alibaba.wireless.cyber.v2.view.ContextLifecycleObserver
import com.alibaba.wireless.cyber.v2.view.CyberColumn

/**
 * Subclasses supply createView and findView. The parsed result is an ArrayList<Any> that mixes
 * String keys of nested structure nodes with Component clones, in children order.
 */
abstract class AbstractColumnRenderer<COLUMN : CyberColumn> :
    AbstractContainerRenderer<COLUMN, ArrayList<Any>>() {

    override fun build(
        id: String,
        context: Context,
        cyberContext: CyberContext
    ): ViewResult<COLUMN> {
        // Every start call on the pipeline lifecycle is paired with a finish call. build always
        // reports success.
        cyberContext.lifecycle.pipelineLifecycle.startBuild(id)
        val startTime = System.nanoTime()
        val container = createView(id, context, cyberContext)
        val adapter = ColumnAdapter(id, context, cyberContext)
        container.adapter = adapter
        // The observer is attached only when the context is a LifecycleOwner. androidx
        // Lifecycle.addObserver must run on the main thread, so the call is posted there and may
        // happen after build returns.
        if (context is LifecycleOwner) {
            CyberRenderThreadPool.runInMainThread {
                context.lifecycle.addObserver(ContextLifecycleObserver(container, adapter))
                }
        }
        // Elapsed time is nanoseconds divided by 1_000_000f, giving milliseconds; for example
        // 2_500_000 ns gives 2.5.
        val elapsed = (System.nanoTime() - startTime) / 1_000_000f
        cyberContext.lifecycle.pipelineLifecycle.finishBuild(id, elapsed, true)
        return ViewResult(view = container, state = ViewResultState.SUCCESS)
    }

    override fun insert(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        offset: Int,
        insertComponent: List<Component>
    ) {
        // The reported count is the requested size, taken before unavailable components are
        // filtered out, so it can exceed what is actually inserted.
        cyberContext.lifecycle.pipelineLifecycle.startInsert(id, componentName, offset, insertComponent.size)
        val startTime = System.nanoTime()
        // Unavailable components are dropped here and never reach the adapter, the component map
        // or the children list.
        val components = insertComponent.filter {
            it.isAvailable()
        }
        val container = findView(id, cyberContext)
        val adapter = container?.adapter
        if (container == null || adapter == null) {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "insert")
            cyberContext.lifecycle.pipelineLifecycle.finishInsert(id, componentName, (System.nanoTime() - startTime) / 1_000_000f, false)
            return
        }
        // An offset of -1 means append after the last adapter item; any other value indexes the
        // structure children and is mapped to the adapter position.
        val position = when (offset) {
            -1 -> adapter.getItemCount()
            else -> toAdapterPosition(cyberContext, id, offset)
        }
        // The protocol is changed only after addData accepts the items, so a rejected insert
        // leaves the map and children as they were. Example: children [a, pop, b] with offset 2
        // maps to adapter position 1, while the ids go in at children index 2.
        if (adapter is ColumnAdapter && adapter.addData(components, position)) {
            val protocol = cyberContext.protocol
            val componentIds = components.map {
                // The same key, componentId or else componentKey, goes into both the map and the
                // children list, so that a later parse can find the component again.
                val key = it.componentId ?: it.componentKey;
                protocol?.component?.put(key, it);
                key
            }
            // With -1 the ids are appended; otherwise they are inserted at offset in the children.
            if (offset == -1) {
                protocol?.getStructureNode(id)?.children?.addAll(componentIds)
            } else {
                // addAll at an index needs 0 <= offset <= children size.
                protocol?.getStructureNode(id)?.children?.addAll(offset, componentIds)
            }
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishInsert(id, componentName, elapsed, true)
        } else {
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishInsert(id, componentName, elapsed, false)
        }
    }

    /**
     * Empty here; no lifecycle events are reported for this overload.
     */
    override fun insert(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        offset: Int,
        insertComponentJSONArray: JSONArray
    ) {
        // 子类实现
    }

    override fun remove(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        removedComponentName: String
    ) {
        // The position from getComponentPosition is used directly as the adapter index, and
        // exactly one item is removed.
        val offset = this.getComponentPosition(cyberContext, id, removedComponentName)
        cyberContext.lifecycle.pipelineLifecycle.startRemove(id, removedComponentName, offset, 0)
        val startTime = System.nanoTime()
        val container: COLUMN? = findView(id, cyberContext)
        if (container != null) {
            val adapter = container.adapter
            if (adapter is ColumnAdapter && adapter.removeData(offset, 1)) {
                // removedComponentName serves both as the component map key and as the entry in
                // the children list.
                cyberContext.protocol?.component?.remove(removedComponentName)
                cyberContext.protocol?.getStructureNode(id)?.children?.remove(removedComponentName)
                val elapsed = (System.nanoTime() - startTime) / 1_000_000f
                cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentName, elapsed, true)
            } else {
                val elapsed = (System.nanoTime() - startTime) / 1_000_000f
                cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentName, elapsed, false)
            }
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "remove")
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentName, elapsed, false)
        }
    }

    override fun remove(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        offset: Int,
        num: Int
    ) {
        // 子类实现
    }

    /**
     * Re-parses the whole node and replaces the adapter list. It reports success whenever the
     * container is found, even if its adapter is not a ColumnAdapter.
     */
    override fun update(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        view: View?
    ): ViewResult<COLUMN> {
        cyberContext.lifecycle.pipelineLifecycle.startUpdate(id)
        val startTime = System.nanoTime()
        // A cast to a type parameter is unchecked, so at runtime any CyberColumn passes. When the
        // view is null or not a column, the view is looked up by id.
        val container = view as? COLUMN ?: findView(id, cyberContext)
        if (container != null) {
            val components = this.parse(id, context, cyberContext)
            val adapter = container.adapter
            if (adapter is ColumnAdapter) {
                adapter.changeData(components)
            }
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishUpdate(id, elapsed, true)
            return ViewResult(view = container, state = ViewResultState.SUCCESS)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "update")
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishUpdate(id, elapsed, false)
            return ViewResult(view = null, state = ViewResultState.FAIL)
        }
    }

    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        newComponent: Component
    ) {
        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(id, componentName)
        val startTime = System.nanoTime()
        // An unavailable component fails before any lookup and leaves the component map unchanged.
        if (newComponent.isAvailable().not()) {
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, elapsed, false)
            return
        }
        val container = findView(id, cyberContext)
        if (container != null) {
            // getAdapterPosition returns -1 for a component that is absent or not in the adapter.
            // That case falls through to the failure report below.
            val position = getAdapterPosition(cyberContext, id, componentName)
            if (position >= 0) {
                val adapter = container.adapter
				// The adapter gets a clone, while the original object goes into the map. The last
				// two arguments are 0 and the container's current child view count minus 1.
				if (adapter is ColumnAdapter && adapter.changeData(position, newComponent.clone(), 0, container.childCount - 1)) {
                    cyberContext.protocol?.component?.put(componentName, newComponent)
                    val elapsed = (System.nanoTime() - startTime) / 1_000_000f
                    cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, elapsed, true)
                    return
                }
            }
        } else {
            // Without a view, the map still gets the new component so that a later parse uses it,
            // but the operation is reported as failed.
            cyberContext.protocol?.component?.put(componentName, newComponent)
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "updateDataWithNewComponent")
        }

        val elapsed = (System.nanoTime() - startTime) / 1_000_000f
        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(
            id,
            componentName,
            elapsed,
            false
        )
    }

    /**
     * Walks the node's children in order. Keys of nested structure nodes are kept as Strings, and
     * existing components are added as clones. Keys that are neither are skipped silently.
     */
    override fun parse(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        protocol: Protocol?
    ): ArrayList<Any> {
        cyberContext.lifecycle.pipelineLifecycle.startParse(id)
        val startTime = System.nanoTime()
        val children: ArrayList<String>? =
            protocol?.getStructureNode(id)?.children // id是节点key，children容器组件为组件key，bff组件为component，现在是将children抽出来
        val cybers = ArrayList<Any>()
        // A null protocol or a missing node gives an empty list, which is still reported as a
        // successful parse.
        if (protocol != null && children != null) {
            for (item in children) {
                if (protocol.getStructureNode(item) != null) {// 多级嵌套的情况
                    cybers.add(item)
                } else if (protocol.getComponent(item) != null) {
                    // componentId is written on the stored component rather than the clone, so the
                    // map entry's id matches its children key.
                    protocol.getComponent(item)?.componentId = item
                    val tag = protocol.getComponent(item)?.template?.componentType
                    // 实现浮层弹窗, 浮层组件弹出与否, 需要COMPONENT在解析阶段获取组件完成弹出
                    if (tag == "rhb_pop") {
                        // Pop components are handed to renderPopComponent and never added to the
                        // list. This is why both position helpers skip them.
                        renderPopComponent(cyberContext, protocol.getComponent(item)!!)
                    } else {
                        if (isComponentAvailable(protocol.getComponent(item)!!)) {
                            cybers.add(protocol.getComponent(item)!!.clone())
                        } else {
                            cyberContext.lifecycle.pipelineLifecycle.onParseComponentUnavailable(id, item)
                        }
                    }
                }
            }
        }
        val elapsed = (System.nanoTime() - startTime) / 1_000_000f
        cyberContext.lifecycle.pipelineLifecycle.finishParse(id, elapsed, true)
        return cybers
    }

    override fun render(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        buildResult: ViewResult<COLUMN>,
        parseResult: ArrayList<Any>
    ) {
        cyberContext.lifecycle.pipelineLifecycle.startRender(id)
        val startTime = System.nanoTime()
        val container = buildResult.view
        val adapter = container?.adapter
        if (adapter is ColumnAdapter) {
            adapter.setData(parseResult)
            adapter.notifyDataSetChanged()
        }
        val elapsed = (System.nanoTime() - startTime) / 1_000_000f
        cyberContext.lifecycle.pipelineLifecycle.finishRender(id, elapsed, true)
    }

    /**
     * Batch removal: only components whose non-null componentId is currently a child are removed.
     * If none qualify, nothing is reported at all.
     */
    override fun remove(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        removedComponents: List<Component>
    ) {
        if (removedComponents.isEmpty()) {
            return
        }

        // children is the node's live list, so removing from it changes the protocol directly.
        val children = cyberContext.protocol?.getStructureNode(id)?.children ?: return
        val existingIds = children.toSet()

        val validComponentIds = removedComponents
            .mapNotNull { it.componentId }
            .filter { it in existingIds }

        if (validComponentIds.isEmpty()) {
            return
        }

        cyberContext.lifecycle.pipelineLifecycle.startRemove(id, validComponentIds, validComponentIds.size)
        val startTime = System.nanoTime()

        val container = findView(id, cyberContext)
        if (container != null) {
            // The protocol is changed before the re-parse so that the new list no longer contains
            // the removed ids. Example: children [a, b, c] with removals b and x gives valid [b],
            // leaving children [a, c].
            for (componentId in validComponentIds) {
                cyberContext.protocol?.component?.remove(componentId)
                children.remove(componentId)
            }

            // The adapter list is rebuilt from a fresh parse instead of removing single positions.
            val newComponents = this.parse(id, context, cyberContext)
            (container.adapter as? ColumnAdapter)?.changeData(newComponents)

            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, validComponentIds, elapsed, true)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "batchRemove")
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, validComponentIds, elapsed, false)
        }
    }

    /**
     * A missing component returns before startUpdateData and reports failure with 0 elapsed time.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        newData: JSONObject
    ) {
        val component: Component = cyberContext.protocol?.getComponent(componentName)
            ?: run {
                cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, 0f, false)
                return
            }

        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(id, componentName)
        val startTime = System.nanoTime()

        val container = findView(id, cyberContext)
        if (container != null) {
            val position = getAdapterPosition(cyberContext, id, componentName)
            if (position >= 0) {
                // The temporary clone carries the new data to the adapter. The stored component
                // receives newData only after changeData succeeds, so a rejected change leaves the
                // protocol untouched.
                val tempComponent = component.clone().apply {
                    data = newData
                }

                val adapter = container.adapter
				if (adapter is ColumnAdapter && adapter.changeData(position, tempComponent.clone(), 0, container.childCount - 1)) {
                    component.data = newData

                    val elapsed = (System.nanoTime() - startTime) / 1_000_000f
                    cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(
                        id,
                        componentName,
                        elapsed,
                        true
                    )
                    return
                }
            }
        } else {
            // With no view, the stored component still takes the new data, but the update is
            // reported as failed.
            component.data = newData
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "updateDataWithNewData")
        }

        val elapsed = (System.nanoTime() - startTime) / 1_000_000f
        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, elapsed, false)
    }

    /**
     * Batch update: keeps components that are current children and available. Since existingIds
     * holds only Strings, every kept componentId is non-null.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        updatedComponents: List<Component>
    ) {
        if (updatedComponents.isEmpty()) {
            return
        }

        val children = cyberContext.protocol?.getStructureNode(id)?.children ?: return
        val existingIds = children.toSet()
        val filteredComponents = updatedComponents.filter { component ->
            component.componentId in existingIds && component.isAvailable()
        }

        if (filteredComponents.isEmpty()) {
            return
        }

        val componentIds = filteredComponents.map { it.componentId }

        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(
            id,
            componentIds,
            componentIds.size
        )
        val startTime = System.nanoTime()

        // The map is updated before the view lookup, so the new components stay stored even when
        // the container is missing and failure is reported.
        filteredComponents.forEach { component ->
            cyberContext.protocol?.component?.put(component.componentId, component)
        }

        val container = findView(id, cyberContext)
        if (container != null) {
            // The adapter list is rebuilt from a fresh parse, which picks up the replaced map
            // entries.
            val newComponents = this.parse(id, context, cyberContext)
            (container.adapter as? ColumnAdapter)?.changeData(newComponents)

            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(
                id,
                componentIds,
                elapsed,
                true
            )
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "batchUpdateData")
            val elapsed = (System.nanoTime() - startTime) / 1_000_000f
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(
                id,
                componentIds,
                elapsed,
                false
            )
        }
    }

    /**
     * Empty here; no lifecycle events are reported for this overload.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        offset: Int,
        newData: JSONObject
    ) {
        // 子类实现
    }

    // Counts only the children that parse puts into the adapter list, so the result matches the
    // adapter position; -1 when the component is not in the adapter.
    private fun getAdapterPosition(cyberContext: CyberContext, id: String, componentName: String): Int {
        val protocol = cyberContext.protocol ?: return -1
        val children = protocol.getStructureNode(id)?.children ?: return -1
        var position = 0
        for (item in children) {
            val component = protocol.getComponent(item)
            // This must match parse's inclusion rule: nested node keys, plus available components
            // that are not pop. Example: children [a, p(pop), n(node), b] puts b at position 2.
            val inAdapter = protocol.getStructureNode(item) != null || (component != null &&
                component.template?.componentType != "rhb_pop" && isComponentAvailable(component))
            if (item == componentName) {
                return if (inAdapter) position else -1
            }
            if (inAdapter) {
                position++
            }
        }
        return -1
    }

    // The adapter position for structure index i: the children before i that parse puts into the
    // adapter list; an i outside the children is passed on as it is.
    private fun toAdapterPosition(cyberContext: CyberContext, id: String, i: Int): Int {
        val protocol = cyberContext.protocol ?: return i
        val children = protocol.getStructureNode(id)?.children ?: return i
        // i equal to the children size is allowed and means after the last child. Example:
        // children [a, p(pop), b] with i 3 counts a and b, giving 2.
        if (i < 0 || i > children.size) return i
        return children.subList(0, i).count { item ->
            val component = protocol.getComponent(item)
            protocol.getStructureNode(item) != null || (component != null &&
                component.template?.componentType != "rhb_pop" && isComponentAvailable(component))
        }
    }

    /**
     * Called only from build; the returned view receives the adapter there.
     */
    abstract fun createView(
        id: String,
        context: Context,
        cyberContext: CyberContext
    ): COLUMN

    /**
     * Used by every mutation. A null result leads to findViewNotFound and a failed finish report.
     */
    abstract fun findView(id: String, cyberContext: CyberContext): COLUMN?
}
