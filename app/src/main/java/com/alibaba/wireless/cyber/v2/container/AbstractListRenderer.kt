/*
 * Renders a list container from a protocol structure node. build makes the view through
 * createView, attaches the adapter from createAdapter and, for a LifecycleOwner context, registers
 * a lifecycle observer on the main thread. parse turns the node's children into nested
 * structure-node ids and clones of usable components, and sends rhb_pop components to
 * renderPopComponent. render and the full-refresh paths push parse output into a ListAdapter,
 * reached directly or inside a TRecyclerView.HeaderViewAdapter along with its header count.
 * Single-item insert, remove and component updateData change the adapter first and write the
 * protocol only when it reports success; most operations report timed start and finish callbacks
 * to pipelineLifecycle.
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
import com.alibaba.wireless.cyber.v2.view.ContextLifecycleObserver
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.taobao.uikit.feature.view.TRecyclerView

/**
 * list 类控件（RecyclerView）的渲染器
 */
abstract class AbstractListRenderer<LIST : BelvoZa> : AbstractContainerRenderer<LIST, ArrayList<Any>>() {

    /**
     * Times the build with nanoTime: dividing the nanosecond difference by 1000000f gives
     * milliseconds, so 2500000 ns is reported as 2.5. Nothing here reports failure, so the result
     * is SUCCESS on every path.
     */
    override fun build(id: String, context: Context, cyberContext: CyberContext): ViewResult<LIST> {
        cyberContext.lifecycle.pipelineLifecycle.startBuild(id)
        val startTime = System.nanoTime()
        val listView = createView(id, context, cyberContext)

        // 创建并设置 Adapter
        val adapter = createAdapter(id, context, cyberContext)
        listView.adapter = adapter
        // Only a Context that is also a LifecycleOwner gets the observer, which is given both the
        // list view and its adapter; any other Context leaves the two untied to the host
        // lifecycle.
        if (context is LifecycleOwner) {
            // 在主线程注册生命周期观察者
            CyberRenderThreadPool.runInMainThread {
                context.lifecycle.addObserver(ContextLifecycleObserver(listView, adapter))
            }
        }
        // 触发构建完成回调
        cyberContext.lifecycle.pipelineLifecycle.finishBuild(id, (System.nanoTime() - startTime) / 1000000f, true)
        return ViewResult(listView, ViewResultState.SUCCESS)
    }

    /**
     * Override to supply a ListAdapter subclass. The data-changing methods below act only when the
     * attached adapter, or the adapter wrapped by a HeaderViewAdapter, is a ListAdapter.
     */
    open fun createAdapter(id: String, context: Context, cyberContext: CyberContext): ListAdapter {
        return ListAdapter(id, context, cyberContext)
    }

    /**
     * Called once per build; the view it returns becomes the view in the ViewResult.
     */
    abstract fun createView(id: String, context: Context, cyberContext: CyberContext): LIST

    /**
     * Every incremental operation here locates the live list through this; a null return makes the
     * caller report findViewNotFound and finish with false.
     */
    abstract fun findView(id: String, cyberContext: CyberContext): LIST?

    override fun parse(id: String, context: Context, cyberContext: CyberContext, protocol: Protocol?): ArrayList<Any> {
        cyberContext.lifecycle.pipelineLifecycle.startParse(id)
        val startTime = System.nanoTime()

        val structureNodes = protocol?.getStructureNode(id)?.children
        val components = ArrayList<Any>()
        structureNodes?.forEach {
            if (protocol?.getStructureNode(it) != null) {
                components.add(it)
            } else if (protocol?.getComponent(it) != null) {
                val component = protocol.getComponent(it)
                if (component != null) {
                    // Writes the child id onto the protocol's own component before the pop and
                    // availability checks, so the batch remove and update paths, which match on
                    // componentId, can find it.
                    component.componentId = it
                    // Pop components go to renderPopComponent and never become list rows, so list
                    // positions skip over them.
                    if (component.template.componentType == "rhb_pop") {
                        renderPopComponent(cyberContext, component)
                    } else if (isComponentAvailable(component)) {
                        // The adapter receives the clone, not the protocol's instance.
                        components.add(component.clone())
                    } else {
                        cyberContext.lifecycle.pipelineLifecycle.onParseComponentUnavailable(id, it)
                    }
                }
            }
        }

        cyberContext.lifecycle.pipelineLifecycle.finishParse(id, (System.nanoTime() - startTime) / 1000000f, true)
        return components
    }

    override fun render(id: String, context: Context, cyberContext: CyberContext, buildResult: ViewResult<LIST>, parseResult: ArrayList<Any>) {
        cyberContext.lifecycle.pipelineLifecycle.startRender(id)
        val startTime = System.nanoTime()

        val listView = buildResult.view
        val adapter = listView?.adapter
        if (adapter is TRecyclerView.HeaderViewAdapter && adapter.wrappedAdapter is ListAdapter) {
            (adapter.wrappedAdapter as ListAdapter).setData(parseResult)
            adapter.notifyDataSetChanged()
        } else if (adapter is ListAdapter) {
            adapter.setData(parseResult)
            adapter.notifyDataSetChanged()
        }

        cyberContext.lifecycle.pipelineLifecycle.finishRender(id, (System.nanoTime() - startTime) / 1000000f, true)
    }

    /**
     * This JSONArray form does nothing and fires no lifecycle callbacks.
     */
    override fun insert(id: String, context: Context, cyberContext: CyberContext, componentName: String, index: Int, insertComponentJSONArray: JSONArray) {
        // No-op
    }

    /**
     * Inserts the available components at structure index i, where -1 means append. Unavailable
     * entries are dropped first, but startInsert still reports the unfiltered size. Protocol
     * children and components change only when the adapter insert succeeds, so a failed insert
     * leaves the protocol as it was.
     */
    override fun insert(id: String, context: Context, cyberContext: CyberContext, componentName: String, i: Int, insertComponent: List<Component>) {
        cyberContext.lifecycle.pipelineLifecycle.startInsert(id, componentName, i, insertComponent.size)
        val startTime = System.nanoTime()

        val insertedPositions = insertComponent.filter { it.isAvailable }
        // toAdapterPosition must run before the children are modified, because it reads the child
        // that currently sits at i.
        if (addData(id, cyberContext, insertedPositions, toAdapterPosition(cyberContext, id, i))) {
            cyberContext.protocol?.let {
                val componentNames = insertedPositions.map { component ->
                    val componentId = component.componentId ?: component.componentKey
                    it.component?.put(componentId, component)
                    componentId
                }
                // -1 appends the names after the existing children, matching the adapter's append
                // at the end.
                if (i == -1) {
                    it.getStructureNode(id)?.children?.addAll(componentNames)
                } else {
                    // i indexes the structure children; the adapter got the list position of the
                    // child at i, which skips pop and unavailable children before it.
                    it.getStructureNode(id)?.children?.addAll(i, componentNames)
                }

            }
            cyberContext.lifecycle.pipelineLifecycle.finishInsert(id, componentName, (System.nanoTime() - startTime) / 1000000f, true)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.finishInsert(id, componentName, (System.nanoTime() - startTime) / 1000000f, false)
        }
    }

    // The list position for structure index i: that of the child now at i, or -1 (append) at the
    // end of the children; any other i is passed on as it is.
    private fun toAdapterPosition(cyberContext: CyberContext, id: String, i: Int): Int {
        // With no protocol or node, i passes through unchanged. Example: for children [x, pop, y],
        // i = 2 yields getComponentPosition for y rather than 2, i = 3 yields -1, and i = 5 stays
        // 5.
        val children = cyberContext.protocol?.getStructureNode(id)?.children ?: return i
        return when (i) {
            in children.indices -> getComponentPosition(cyberContext, id, children[i])
            children.size -> -1
            else -> i
        }
    }

    override fun remove(id: String, context: Context, cyberContext: CyberContext, removedComponentName: String) {
        // The position is resolved before anything changes, and startRemove receives that position
        // with a count of 0.
        val componentIndex = getComponentPosition(cyberContext, id, removedComponentName)
        cyberContext.lifecycle.pipelineLifecycle.startRemove(id, removedComponentName, componentIndex, 0)
        val startTime = System.nanoTime()

        // The protocol map and children are pruned only after the adapter confirms the row
        // removal.
        if (removeData(id, cyberContext, componentIndex, 1)) {
            cyberContext.protocol?.component?.remove(removedComponentName)
            cyberContext.protocol?.getStructureNode(id)?.children?.remove(removedComponentName)
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentName, (System.nanoTime() - startTime) / 1000000f, true)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentName, (System.nanoTime() - startTime) / 1000000f, false)
        }
    }

    override fun remove(id: String, context: Context, cyberContext: CyberContext, componentName: String, index: Int, rowCount: Int) {
        // No-op
    }

    override fun remove(id: String, context: Context, cyberContext: CyberContext, removedComponents: List<Component>) {
        // Names come from componentId, so components without one are ignored, and only names
        // present among the node's children count. Empty input, a missing node or no matching
        // names all return without any lifecycle callback.
        if (removedComponents.isEmpty()) {
            return
        }
        // 寻找被移除的组件名
        val structureNode = cyberContext.protocol?.getStructureNode(id)
        val structureNodeChildren = structureNode?.children ?: return
        val componentNames = removedComponents.mapNotNull { it.componentId }
        val removedComponentNames = componentNames.filter { structureNodeChildren.contains(it) }
        if (removedComponentNames.isEmpty()) {
            return
        }
        // 触发移除组件开始回调
        cyberContext.lifecycle.pipelineLifecycle.startRemove(id, removedComponentNames, removedComponentNames.size)
        val startTime = System.nanoTime()
        val listView = findView(id, cyberContext)
        // The protocol is pruned only when the view is found. The whole list is then re-parsed and
        // handed to changeData instead of removing rows by position.
        if (listView != null) {
            // 移除 component 数据
            removedComponentNames.forEach {
                cyberContext.protocol?.component?.remove(it)
                structureNodeChildren.remove(it)
            }
            // 重新解析组件数据
            val newComponents = parse(id, context, cyberContext)
            // 更新页面
            val listAdapter = listView.adapter
            if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                (listAdapter.wrappedAdapter as ListAdapter).changeData(newComponents, listView.headerViewsCount)
            } else if (listAdapter is ListAdapter) {
                listAdapter.changeData(newComponents)
            }
            // 触发移除组件完成回调
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentNames, (System.nanoTime() - startTime) / 1000000f, true)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "batchRemove")
            cyberContext.lifecycle.pipelineLifecycle.finishRemove(id, removedComponentNames, (System.nanoTime() - startTime) / 1000000f, false)
        }
    }

    /**
     * Position -1 appends at the ListAdapter's own itemCount, which on the wrapped path is the
     * inner adapter's count and excludes headers; any other position passes straight through, with
     * headerViewsCount added on the wrapped path. Returns false when the view is missing or its
     * adapter is a ListAdapter in neither form.
     */
    fun addData(id: String, cyberContext: CyberContext, addData: List<Component>, position: Int = -1): Boolean {
        val list = findView(id, cyberContext)
        if (list != null) {
            // Item animation is switched on before the adapter check, so it stays on even when
            // this returns false.
            list.enableItemAnimator(true)
            val listAdapter = list.adapter
            if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                return (listAdapter.wrappedAdapter as ListAdapter).addData(addData,
                        if (position == -1) listAdapter.wrappedAdapter.itemCount else position,
                        list.headerViewsCount)
            }
            if (listAdapter is ListAdapter) {
                return listAdapter.addData(addData,
                        if (position == -1) listAdapter.itemCount else position)
            }
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "addData")
        }
        return false
    }

    /**
     * Mirrors addData: the position and count go unchanged to the ListAdapter, plus
     * headerViewsCount when it is wrapped, and the adapter's Boolean becomes the result.
     */
    fun removeData(id: String, cyberContext: CyberContext, position: Int, removeCount: Int): Boolean {
        val list = findView(id, cyberContext)
        if (list != null) {
            list.enableItemAnimator(true)
            val listAdapter = list.adapter
            if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                return (listAdapter.wrappedAdapter as ListAdapter).removeData(position, removeCount, list.headerViewsCount)
            }
            if (listAdapter is ListAdapter) {
                return listAdapter.removeData(position, removeCount)
            }
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "removeData")
        }
        return false
    }

    override fun update(id: String, context: Context, cyberContext: CyberContext, view: View?): ViewResult<LIST> {
        cyberContext.lifecycle.pipelineLifecycle.startUpdate(id)
        val startTime = System.nanoTime()
        // The unchecked cast is only guarded by the BelvoZa check, so a BelvoZa of another
        // LIST subtype passes here; a non-BelvoZa view yields null and fails the update without
        // a findView fallback.
        val belvoZa: LIST? = if (view is BelvoZa) view as LIST else null
        // findView is used only when no view is passed; a non-null view that is not a BelvoZa
        // makes list null and the update fails.
        val list = if (view == null) findView(id, cyberContext) else belvoZa
        // Re-parses the protocol and hands the whole list to changeData. The updated list is
        // returned as SUCCESS even when its adapter matches neither shape.
        if (list != null) {
            val newComponents = parse(id, context, cyberContext)
            val listAdapter = list.adapter
            if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                (listAdapter.wrappedAdapter as ListAdapter).changeData(newComponents, list.headerViewsCount)
            } else if (listAdapter is ListAdapter) {
                listAdapter.changeData(newComponents)
            }
            cyberContext.lifecycle.pipelineLifecycle.finishUpdate(id, (System.nanoTime() - startTime) / 1000000f, true)
            return ViewResult(list, ViewResultState.SUCCESS)
        }
        cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "update")
        cyberContext.lifecycle.pipelineLifecycle.finishUpdate(id, (System.nanoTime() - startTime) / 1000000f, false)
        return ViewResult(null, ViewResultState.FAIL)
    }

    override fun updateData(id: String, context: Context, cyberContext: CyberContext, componentName: String, newData: JSONObject) {
        // A missing component finishes at once with false and 0 elapsed, without a startUpdateData
        // call.
        val component = cyberContext.protocol?.getComponent(componentName)
        if (component == null) {
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, 0f, false)
            return
        }

        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(id, componentName)
        val startTime = System.nanoTime()
        val list = findView(id, cyberContext)
        if (list != null) {
            // A negative position, meaning the component is not in the list, falls through to
            // finish with false and leaves the protocol component unchanged.
            val componentIndex = getComponentPosition(cyberContext, id, componentName)
            if (componentIndex >= 0) {
                // The adapter gets a clone that carries newData, along with the current visible
                // range.
                val newComponent = component.clone()
                newComponent.setData(newData)
                val listAdapter = list.adapter
                if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                    (listAdapter.wrappedAdapter as ListAdapter).changeData(componentIndex, newComponent,
                            list.getFirstVisiblePosition(), list.getLastVisiblePosition(), list.headerViewsCount)
                } else if (listAdapter is ListAdapter) {
                    listAdapter.changeData(componentIndex, newComponent, list.getFirstVisiblePosition(), list.getLastVisiblePosition())
                }
                // setData on the protocol component runs after the adapter call whatever it did,
                // because changeData's result is not checked on this path.
                component.setData(newData)
                cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, true)
                return
            }
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "updateDataWithNewData")
        }
        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, false)
    }

    override fun updateData(id: String, context: Context, cyberContext: CyberContext, componentName: String, index: Int, newData: JSONObject) {
        // No-op
    }

    override fun updateData(id: String, context: Context, cyberContext: CyberContext, componentName: String, newComponent: Component) {
        // 触发更新开始回调
        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(id, componentName)
        val startTime = System.nanoTime()

        // An unavailable component fails after startUpdateData, so start and finish still come in
        // a pair here.
        if (!newComponent.isAvailable) {
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, false)
            return
        }
        // 寻找待更新的容器
        val list = findView(id, cyberContext)
        if (list != null) {
            // 寻找旧的组件位置
            val componentIndex = getComponentPosition(cyberContext, id, componentName)
            // 更新组件数据
            if (componentIndex >= 0) {
                val clone = newComponent.clone()
                val listAdapter = list.adapter
                if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                    if ((listAdapter.wrappedAdapter as ListAdapter).changeData(componentIndex, clone,
                                    list.getFirstVisiblePosition(), list.getLastVisiblePosition(), list.headerViewsCount)) {
                        // The protocol entry is replaced by the argument itself, while the adapter
                        // keeps the clone; this happens only when changeData returns true.
                        cyberContext.protocol?.component?.put(componentName, newComponent)
                        // 触发意料之中的更新完成回调（符合预期）
                        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, true)
                        return
                    }
                } else if (listAdapter is ListAdapter) {
                    if (listAdapter.changeData(componentIndex, clone, list.getFirstVisiblePosition(), list.getLastVisiblePosition())) {
                        cyberContext.protocol?.component?.put(componentName, newComponent)
                        // 触发意料之中的更新完成回调 (符合预期)
                        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, true)
                        return
                    }
                }
            }
        } else {
            // 触发容器未找到回调
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "updateDataWithNewComponent")
        }
        // 触发更新完成回调（不符合预期）
        cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000f, false)
    }

    override fun updateData(id: String, context: Context, cyberContext: CyberContext, updatedComponents: List<Component>) {
        if (updatedComponents.isEmpty()) {
            return
        }
        // 寻找被更新的组件名
        val structureNode = cyberContext.protocol?.getStructureNode(id)
        val structureNodeChildren = structureNode?.children ?: return
        // Components pass only with a non-null componentId that is among the node's children and
        // with isAvailable set; when none pass, no callbacks fire.
        val res = updatedComponents
                .filter { it.componentId != null && structureNodeChildren.contains(it.componentId) && it.isAvailable }
        if (res.isEmpty()) {
            return
        }
        val componentNames = res.map { it.componentId }
        // 触发更新组件开始回调
        cyberContext.lifecycle.pipelineLifecycle.startUpdateData(id, componentNames, componentNames.size)
        val startTime = System.nanoTime()
        // 更新 component 数据
        res.forEach { cyberContext.protocol?.component?.put(it.componentId, it) }

        val listView = findView(id, cyberContext)
        if (listView != null) {
            // 重新解析组件数据
            val newComponents = parse(id, context, cyberContext)
            // 更新页面
            val listAdapter = listView.adapter
            if (listAdapter is TRecyclerView.HeaderViewAdapter && listAdapter.wrappedAdapter is ListAdapter) {
                (listAdapter.wrappedAdapter as ListAdapter).changeData(newComponents, listView.headerViewsCount)
            } else if (listAdapter is ListAdapter) {
                listAdapter.changeData(newComponents)
            }
            // 触发更新数据完成回调
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentNames, (System.nanoTime() - startTime) / 1000000f, true)
        } else {
            cyberContext.lifecycle.pipelineLifecycle.findViewNotFound(id, "batchUpdateData")
            cyberContext.lifecycle.pipelineLifecycle.finishUpdateData(id, componentNames, (System.nanoTime() - startTime) / 1000000f, false)
        }
    }
}
