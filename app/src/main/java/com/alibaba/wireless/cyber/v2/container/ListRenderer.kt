/*
 * Renders protocol components whose template renderType is "list" by expanding each one's "items"
 * array into separate child Components, shown as rows of one BelvoZa view, and hands every other
 * render type to AbstractListRenderer. parse builds the flat row list. insert, remove and the
 * three updateData overloads keep two things in step: the adapter rows, offset by
 * getComponentPosition for the named component, and that component's "items" JSONArray in the
 * protocol. Each expanded child gets the id "name#hashCode", so rows built by parse, insert and
 * update share one id format. parse, insert and the two whole-list updateData overloads report
 * start and finish, with elapsed milliseconds, to the pipeline lifecycle.
 */
package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.taobao.uikit.feature.view.TRecyclerView

/**
 * Open so subclasses can override individual operations; anything not of list render type falls
 * through to the base renderer.
 */
open class ListRenderer : AbstractListRenderer<BelvoZa>() {
    /**
     * Gives a component with null data a fresh data object holding an empty "items" array, so
     * insert can append to it. Existing data without "items" is left alone, and insert's JSONArray
     * check then skips that component. A null component is a no-op.
     */
    private fun initData(component: Component?) {
        if (component?.data == null) {
            component?.data = JSONObject().apply {
                this["items"] = JSONArray()
            }
        }
    }

    /**
     * Creates the view with both initRefreshAndLoadMore flags passed as false.
     */
    override fun createView(
        id: String,
        context: Context,
        cyberContext: CyberContext
    ): BelvoZa {
        val view =
            BelvoZa(id, context, cyberContext)
        view.initRefreshAndLoadMore(false, false)
        return view
    }

    /**
     * Searches the cyberRoot tree for the id; returns null when there is no root, no such node, or
     * the node is not a BelvoZa.
     */
    override fun findView(id: String, cyberContext: CyberContext): BelvoZa? {
        return cyberContext.cyberRoot?.findNodeById(id) as? BelvoZa
    }

    /**
     * Inserts parsed children into the view rows and, on success, their JSON into the component's
     * items, then reports the outcome to finishInsert.
     */
    override fun insert(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        position: Int,
        insertComponentJSONArray: JSONArray
    ) {
        val component =
            cyberContext.protocol?.getComponent(componentName)
        val type = component?.template?.renderType
        // Only list render types are handled here; a missing component or template also gives a
        // null type and goes to super.
        if (type == "list") {
            cyberContext.lifecycle.pipelineLifecycle
                .startInsert(id, componentName, position, insertComponentJSONArray.size)
            val startTime = System.nanoTime()
            initData(component)
            // Position -1 means append: with 3 existing items the index becomes 3.
            var index = position
            if (component?.data?.get("items") is JSONArray) {
                if (index == -1) {
                    index = (component.data?.getJSONArray("items") as JSONArray).size
                }
                // Available children become rows; unavailable ones are collected so their raw JSON
                // can be dropped from the inserted array before it is stored.
                val validList = ArrayList<Component>(insertComponentJSONArray.size)
                val emptyList = ArrayList<Any>()
                for (obj in insertComponentJSONArray) {
                    if (obj is JSONObject) {
                        try {
                            val child = obj.toJavaObject(Component::class.java)
                            if (child.isAvailable()) {
                                // The id combines the parent component name with the child's
                                // hashCode.
                                child.componentId = "$componentName#${child.hashCode()}"
                                validList.add(child)
                            } else {
                                emptyList.add(obj)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CyberLog.e("parse list component error: ${e.message}")
                        }
                    }
                }
                // remove empty component
                insertComponentJSONArray.removeAll(emptyList)
                // Row index equals the component's offset plus the item index: with an offset of 5
                // and index 2, rows are added at 7.
                val prePosition = getComponentPosition(cyberContext, id, componentName)
                // The JSON items are changed only after the adapter accepts the rows; if addData
                // returns false, control falls to the failure report below.
                if (addData(id, cyberContext, validList, prePosition + index)) {
                    val items = component.data?.getJSONArray("items") as JSONArray
                    // An index past the end of items, such as 10 with 3 items, leaves the JSON
                    // unchanged even though the rows were added.
                    if (index <= items.size) {
                        // add to my data
                        items.addAll(index, insertComponentJSONArray)
                    }
                    cyberContext.lifecycle.pipelineLifecycle
                        .finishInsert(id, componentName, (System.nanoTime() - startTime) / 1000000F, true)
                    return
                }
            }
            // Reached when items is not a JSONArray or addData refuses the rows.
            cyberContext.lifecycle.pipelineLifecycle
                .finishInsert(id, componentName, (System.nanoTime() - startTime) / 1000000F, false)
        } else {
            super.insert(id, context, cyberContext, componentName, position, insertComponentJSONArray)
        }
    }

    /**
     * Removes count rows starting at position within the list component. Non-list types are
     * ignored here and not passed to super, and no lifecycle events are sent.
     */
    override fun remove(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        position: Int,
        count: Int
    ) {
        val component =
            cyberContext.protocol?.getComponent(componentName)
        val type = component?.template?.renderType
        if (type == "list") {
            if (component?.data?.getJSONArray("items") != null) {
                val prePosition = getComponentPosition(cyberContext, id, componentName)
                // The view rows are removed first; the JSON items are touched only if that
                // succeeds.
                if (super.removeData(id, cyberContext, prePosition + position, count)) {
                    val data = component.data?.getJSONArray("items") as JSONArray
                    // The JSON is trimmed only when the whole range fits: with 5 items, position 3
                    // and count 2 pass, while count 3 (end 6) is skipped.
                    if (position >= 0 && position < data.size && position + count <= data.size) {
                        // A count of zero or less gives an empty range, so nothing is removed.
                        if (position <= (position + count - 1)) {
                            // Removing from the highest index down keeps the pending indexes
                            // valid: position 1 with count 2 removes index 2, then index 1.
                            for (i in (position + count - 1) downTo position) {
                                data.removeAt(i)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces a whole list component: its old rows are dropped and rows parsed from the new
     * component's items are added at the same offset.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        newComponent: Component
    ) {
        // An unavailable component fails at once with 0 ms, without a matching startUpdateData.
        if (!newComponent.isAvailable()) {
            cyberContext.lifecycle.pipelineLifecycle
                .finishUpdateData(id, componentName, 0F, false)
            return
        }
        val type = newComponent.template?.renderType
        if (type == "list") {
            cyberContext.lifecycle.pipelineLifecycle
                .startUpdateData(id, componentName)
            val startTime = System.nanoTime()
            try {
                // A missing items array throws here; the outer catch then reports failure and
                // leaves the protocol unchanged.
                val componentList = newComponent.data?.getJSONArray("items")!!
                val validList = ArrayList<Component>(componentList.size)
                for (obj in componentList) {
                    if (obj is JSONObject) {
                        try {
                            val child = obj.toJavaObject(Component::class.java)
                            if (child.isAvailable()) {
                                child.componentId = "$componentName#${child.hashCode()}"
                                validList.add(child)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CyberLog.e("parse list component error: ${e.message}")
                        }
                    }
                }
                // The old items are read before the protocol entry is replaced, so size is the
                // number of rows to drop.
                val items = cyberContext.protocol?.getComponent(componentName)?.data?.getJSONArray("items")
                val size = items?.size ?: 0
                val position = getComponentPosition(cyberContext, id, componentName)
                // With no view or no old items, the rows are left as they are, but the protocol
                // entry is still replaced below.
                findView(id, cyberContext)?.takeIf { items != null }?.let { view ->
                    if (view.adapter is TRecyclerView.HeaderViewAdapter &&
                        (view.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter is ListAdapter) {
                        ((view.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ListAdapter).let { adapter ->
                            // remove old items
                            if (size > 0) {
                                // The header count is passed along with the position so the
                                // adapter can place rows after any header views.
                                adapter.removeData(position, size, view.headerViewsCount)
                            }
                            adapter.addData(validList, position, view.headerViewsCount)
                        }
                    } else if (view.adapter is ListAdapter) {
                        view.adapter?.let { adapter ->
                            // remove old items
                            if (size > 0) {
                                (adapter as ListAdapter).removeData(position, size, view.headerViewsCount)
                            }
                            (adapter as ListAdapter).addData(validList, position, view.headerViewsCount)
                        }
                    }
                }
                // Stores the new component under its name, so later calls read its items.
                cyberContext.protocol?.component?.put(componentName, newComponent)
                cyberContext.lifecycle.pipelineLifecycle
                    .finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000F, true)
            } catch (e: Exception) {
                e.printStackTrace()
                cyberContext.lifecycle.pipelineLifecycle
                    .finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000F, false)
            }
        } else {
            super.updateData(id, context, cyberContext, componentName, newComponent)
        }
    }

    /**
     * Flattens a structure node's children into one list. Nested structure nodes appear as their
     * id Strings, list components as their expanded child Components, and other components as one
     * object each.
     */
    override fun parse(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        protocol: Protocol?
    ): ArrayList<Any> {
        cyberContext.lifecycle.pipelineLifecycle.startParse(id)
        val start = System.nanoTime()
        // A null protocol or an unknown node id yields an empty list.
        val children = protocol?.getStructureNode(id)?.children
        val components = ArrayList<Any>()
        children?.forEach { child ->
            if (protocol.getStructureNode(child) != null) {
                components.add(child)
            } else if (protocol.getComponent(child) != null) {
                protocol.getComponent(child)?.apply {
                    componentId = child
                    // rhb_pop components go to renderPopComponent and add no row.
                    if (template.componentType == "rhb_pop") {
                        renderPopComponent(cyberContext, this)
                    } else {
                        // Unavailable components add nothing; for list components, each item is
                        // also checked with isAvailable.
                        if (isComponentAvailable(this)) {
                            if (template.renderType == "list") {
                                // Items that are not a JSONArray yield no rows for this list.
                                if (data?.get("items") is JSONArray) {
                                    val componentList = data?.getJSONArray("items")
                                    componentList?.forEach { obj ->
                                        if (obj is JSONObject) {
                                            try {
                                                val listChild = obj.toJavaObject(Component::class.java)
                                                if (listChild.isAvailable()) {
                                                    // Uses the component name as the prefix, matching
                                                    // the ids from insert and updateData.
                                                    listChild.componentId = "$child#${listChild.hashCode()}"
                                                    components.add(listChild)
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                CyberLog.e("parse list component error: ${e.message}")
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Non-list components are added as the result of clone().
                                components.add(clone())
                            }
                        }
                    }
                }
            }
        }
        // Always reports success; failures on single items are only logged.
        cyberContext.lifecycle.pipelineLifecycle.finishParse(
            id,
            (System.nanoTime() - start) / 1000000F,
            true
        )
        return components
    }

    /**
     * Replaces a list component's data: old rows are dropped, rows from newData's items are added,
     * and newData becomes the component's data.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        newData: JSONObject
    ) {
        val component = cyberContext.protocol?.getComponent(componentName)
        // An unknown component fails with 0 ms, without a start event.
        component ?: run {
            cyberContext.lifecycle.pipelineLifecycle
                .finishUpdateData(id, componentName, 0F, false)
            return
        }
        val type = component.template?.renderType
        if (type == "list") {
            cyberContext.lifecycle.pipelineLifecycle
                .startUpdateData(id, componentName)
            val startTime = System.nanoTime()
            try {
                // Missing items throws here and is caught below as a failure, with the component's
                // data unchanged.
                val componentList = newData.getJSONArray("items")!!
                val validList = ArrayList<Component>(componentList.size)
                val emptyList=ArrayList<Any>()
                for (obj in componentList) {
                    if (obj is JSONObject) {
                        try {
                            val child = obj.toJavaObject(Component::class.java)
                            if (child.isAvailable()) {
                                child.componentId = "$componentName#${child.hashCode()}"
                                validList.add(child)
                            }else{
                                emptyList.add(obj)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CyberLog.e("parse list component error: ${e.message}")
                        }
                    }
                }
                // remove empty component
                componentList.removeAll(emptyList)


                // Read before the data is replaced at the end, so size counts the old items; with
                // no items it is 0 and rows are only added.
                val size = cyberContext.protocol?.getComponent(componentName)?.data?.getJSONArray("items")?.size ?: 0
                val position = getComponentPosition(cyberContext, id, componentName)
                // Unlike the Component overload, this does not require old items for the view to
                // be updated.
                findView(id, cyberContext)?.let { view ->
                    if (view.adapter is TRecyclerView.HeaderViewAdapter &&
                        (view.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter is ListAdapter) {
                        ((view.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ListAdapter).let { adapter ->
                            // remove old items
                            if (size > 0) {
                                adapter.removeData(position, size, view.headerViewsCount)
                            }
                            adapter.addData(validList, position, view.headerViewsCount)
                        }
                    } else if (view.adapter is ListAdapter) {
                        view.adapter?.let { adapter ->
                            // remove old items
                            if (size > 0) {
                                (adapter as ListAdapter).removeData(position, size, view.headerViewsCount)
                            }
                            (adapter as ListAdapter).addData(validList, position, view.headerViewsCount)
                        }
                    }
                }
                // The stored data carries items with the unavailable entries already removed.
                component.data = newData
                cyberContext.lifecycle.pipelineLifecycle
                    .finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000F, true)
            } catch (e: Exception) {
                e.printStackTrace()
                cyberContext.lifecycle.pipelineLifecycle
                    .finishUpdateData(id, componentName, (System.nanoTime() - startTime) / 1000000F, false)
            }
        } else {
            super.updateData(id, context, cyberContext, componentName, newData)
        }
    }

    /**
     * Updates the data of one list item in place and asks the adapter to refresh that row, using
     * the visible range.
     */
    override fun updateData(
        id: String,
        context: Context,
        cyberContext: CyberContext,
        componentName: String,
        position: Int,
        newData: JSONObject
    ) {
        val component = cyberContext.protocol?.getComponent(componentName)
        val type = component?.template?.renderType
        if (type == "list") {
            if (component?.data?.getJSONArray("items") != null) {
                val listView = findView(id, cyberContext)
                // With no view, findViewNotFound is reported with the tag
                // "updateDataWithPosition"; this overload sends no start or finish event.
                listView?.let {
                    val view = listView
                    val root = component.data?.getJSONArray("items") as JSONArray
                    // The config flag chooses between two paths for the row's component.
                    val revertFixListUpdateData = CyberConfigCenter.isRevertFixListUpdateData()
                    val componentPosition = getComponentPosition(cyberContext, id, componentName)
                    var mComponent: Component?
                    if (revertFixListUpdateData) {
                        // On this path the adapter's own component object receives the new data,
                        // and the JSON items are not changed.
                        mComponent = view.getListComponent(componentPosition + position)
                    } else {
                        // Otherwise a clone of the row's component is updated, and the matching
                        // JSON item receives the new data; getOrNull skips the JSON when the
                        // position is out of range.
                        mComponent = view.getListComponent(componentPosition + position)
                        mComponent = mComponent?.clone()
                        (root.getOrNull(position) as? JSONObject)?.apply {
                            put("data", newData)
                        }
                    }
                    // If no row exists at that index, mComponent is null and changeData receives
                    // null.
                    mComponent?.data = newData
                    // The first and last visible positions are passed so the adapter can tell
                    // whether the changed row is on screen.
                    if (listView.adapter is TRecyclerView.HeaderViewAdapter &&
                        (listView.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter is ListAdapter
                    ) {
                        ((listView.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ListAdapter).let { adapter ->
                            adapter.changeData(componentPosition + position,
                                mComponent,
                                listView.getFirstVisiblePosition(),
                                listView.getLastVisiblePosition(),
                                listView.headerViewsCount
                            )
                        }
                    } else if (listView.adapter is ListAdapter) {
                        // The unwrapped adapter is called through ICyberAdapter, with no header
                        // count.
                        view.adapter?.let { adapter ->
                            (adapter as ICyberAdapter<*>).changeData(componentPosition + position,
                                mComponent,
                                listView.getFirstVisiblePosition(),
                                listView.getLastVisiblePosition(),
                            )
                        }
                    }
                } ?: cyberContext.lifecycle.pipelineLifecycle
                    .findViewNotFound(id, "updateDataWithPosition")
            }

        }
    }
}
