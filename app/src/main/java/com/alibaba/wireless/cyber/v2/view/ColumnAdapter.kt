/*
 * Backs a column of nodes that mixes `Component` items, rendered from templates, with `String`
 * structure ids, rendered as containers. Each mutation checks its bounds first, reports the result
 * to the view lifecycle in `_cyberContext`, then edits `_nodeList`, notifies at the index plus
 * `positionOffset` and downloads templates for new nodes. `onCreateViewHolder` picks the container
 * or template path by view type, while `onBindViewHolder` fills the view from the node. When a
 * template download succeeds, the matching rows are redrawn, and the host's create, pause, resume
 * and destroy calls go to the entries in `_nativeComponents`.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context
import android.view.ViewGroup

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.adapter.CyberAdapter
import com.alibaba.wireless.cyber.v2.adapter.ViewType
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

import java.util.ArrayList
import java.util.HashMap

class ColumnAdapter(
        override val _id: String,
        private val context: Context,
        cyberContext: CyberContext) : CyberAdapter<ColumnItemViewHolder>(context, cyberContext) {

    /**
     * Holds `Component` nodes and `String` structure ids; other types are still reported by
     * `onItemViewBind` but are not rendered.
     */
    override val _nodeList: ArrayList<Any> = arrayListOf()

    /**
     * A view type found here sends `onCreateViewHolder` to the container path with the mapped
     * structure id instead of the template path.
     */
    override val _structureIdMap = hashMapOf<Int, String>()

    override val _viewTypeMap = hashMapOf<Int, ViewType>()

    override val _nativeComponents = arrayListOf<INativeComponent>()

    override fun getContext(): Context {
        return context
    }

    /**
     * A position equal to the size appends. For example, with size 5, position 5, three nodes and
     * offset 2, the nodes land at indices 5 to 7 and the insert is notified from 7 with count 3.
     */
    override fun addData(moreNodeList: List<Any>, position: Int, positionOffset: Int): Boolean {
        if (moreNodeList.isEmpty() || position < 0 || position > _nodeList.size) {
            _cyberContext.lifecycle.viewLifecycle.onAddData(_nodeList.size, position, moreNodeList.size, false)
            return false
        }

        _cyberContext.lifecycle.viewLifecycle.onAddData(_nodeList.size, position, moreNodeList.size, true)
        val count = moreNodeList.size
        _nodeList.addAll(position, moreNodeList)
        notifyItemRangeInserted(positionOffset + position, count)
        downloadDXTemplate(moreNodeList)
        return true
    }

    /**
     * Replaces the whole list through `setData`, then redraws every row, because `setData` itself
     * sends no notification.
     */
    override fun changeData(newNodeList: ArrayList<Any>, positionOffset: Int) {
        setData(newNodeList)
        notifyDataSetChanged()
    }

    /**
     * Replaces one node in place, so the index must lie in 0 until size; a null component or an
     * index outside that range changes nothing and returns false.
     */
    override fun changeData(index: Int, component: Component?, firstVisiblePosition: Int, lastVisiblePosition: Int, positionOffset: Int): Boolean {
        if (component == null || index < 0 || index >= _nodeList.size) {
            _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, index, firstVisiblePosition, lastVisiblePosition, false)
            return false
        }

        _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, index, firstVisiblePosition, lastVisiblePosition, true)
        _nodeList[index] = component
        notifyItemChanged(positionOffset + index)
        downloadDXTemplate(component)
        return true
    }

    /**
     * Only `INativeComponent2` entries get `onCreate`, `onPause` and `onResume`, while `onDestroy`
     * reaches every entry.
     */
    override fun onCreate() {
        _nativeComponents.forEach {
            if (it is INativeComponent2) {
                it.onCreate(getContext(), _cyberContext)
            }
        }
    }

    override fun onDestroy() {
        _nativeComponents.forEach {
            it.onDestroy(getContext(), _cyberContext)
        }
    }

    override fun onDownloadFailed(template: Template) {
        _cyberContext.lifecycle.viewLifecycle.onTemplateDownloadFailed(template)
    }

    /**
     * After `updateItemViewType`, every `Component` whose template equals the downloaded one takes
     * its `dxTemplateItem`, and that row is redrawn at its raw list index.
     */
    override fun onDownloadSucceed(template: Template) {
        _cyberContext.lifecycle.viewLifecycle.onTemplateDownloadSucceed(template)
        updateItemViewType(template)
        _nodeList.forEachIndexed { index, any ->
            when (any) {
                is Component -> {
                    if (any.template == template) {
                        any.template.dxTemplateItem = template.dxTemplateItem
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onPause() {
        _nativeComponents.forEach {
            if (it is INativeComponent2) {
                it.onPause(getContext(), _cyberContext)
            }
        }
    }

    override fun onResume() {

        _nativeComponents.forEach {
            if (it is INativeComponent2) {
                it.onResume(getContext(), _cyberContext)
            }
        }
    }

    /**
     * For example, with size 4, index 2 and removeCount 2, items 2 and 3 are removed, and the
     * removal is notified at `positionOffset` + 2 with count 2.
     */
    override fun removeData(index: Int, removeCount: Int, positionOffset: Int): Boolean {
        // The check allows index == size, which is then valid only when removeCount is 0.
        // A removeCount that would run past the end of the list is rejected as well.
        if (index < 0 || index > _nodeList.size || index + removeCount > _nodeList.size) {
            _cyberContext.lifecycle.viewLifecycle.onRemoveData(_nodeList.size, index, removeCount, false)
            return false
        }

        _cyberContext.lifecycle.viewLifecycle.onRemoveData(_nodeList.size, index, removeCount, true)

        // Clearing the `subList` view removes the whole range from `_nodeList` in one call.
        _nodeList.subList(index, index + removeCount).clear()
        notifyItemRemoved(positionOffset + index, removeCount)
        return true
    }

    /**
     * Reports the old and new sizes to the lifecycle, then swaps the contents without notifying,
     * so the caller must refresh the view.
     */
    override fun setData(nodeList: ArrayList<Any>) {
        _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, nodeList.size)
        _nodeList.clear()
        _nodeList.addAll(nodeList)
        downloadDXTemplate(nodeList)
    }

    override fun onBindViewHolder(holder: ColumnItemViewHolder, position: Int) {
        val node = _nodeList[position]
        // Position and node are kept on the holder so the attach and detach callbacks can report
        // them later.
        holder.position = position
        holder.node = node

        when (node) {
            is Component -> {
                val template = holder.template
                // With reuse on, only the holder's `dxTemplateItem` is copied into the node's own
                // template (null if the holder has no template). Otherwise the node's template is
                // replaced by the holder's template.
                if (CyberConfigCenter.isDxTemplateReuse()) {
                    node.template.dxTemplateItem = template?.dxTemplateItem
                } else {
                    node.template = template
                }
                ComponentRenderer.updateData(getContext(), _cyberContext, node, holder.itemView)
            }

            is String -> {
                // A `String` node is a structure id. Its structure's type selects the
                // `ContainerRenderer`, and a missing structure passes a null type to `get`.
                val structureNode = _cyberContext.protocol?.structure?.get(node)
                // 容器渲染
                ContainerRenderer.get(structureNode?.type, _cyberContext.biz)?.update(node, getContext(), _cyberContext, holder.itemView)
            }
        }

        _cyberContext.lifecycle.viewLifecycle.onItemViewBind(_id, holder.itemView, node, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnItemViewHolder {
        if (_structureIdMap.containsKey(viewType)) {
            val structureId = _structureIdMap[viewType]
            if (structureId != null) {
                // The container is rendered from the structure id; only a non-null view with state
                // `SUCCESS` becomes a real holder.
                val renderResult = _cyberContext.containerRenderer.render(structureId, getContext())
                if (renderResult.view != null && renderResult.state == ViewResultState.SUCCESS) {
                    val holder = ColumnItemViewHolder(viewType, renderResult.view!!)
                    renderResult.view!!.setTag(R.id.cyber_view_holder, holder)
                    _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, structureId, renderResult.state)
                    return holder
                }
            }
            _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, null, ViewResultState.FAIL)
            // Any failure on the container path still returns a holder, with a null view type and
            // an empty `PlaceHolder`.
            return ColumnItemViewHolder(null, PlaceHolder(this.getContext()))
        } else {
            // Any view type not in `_structureIdMap` is resolved to a template, which may be null,
            // and rendered as a component.
            val template = getTemplateByViewType(viewType)
            val renderResult =
                    ComponentRenderer.renderTemplate(getContext(), _cyberContext, template)
            if (renderResult.view != null) {
                // Called for any non-null view, before the state is checked, so failed renders are
                // passed as well.
                saveNativeComponent(renderResult)
                if (renderResult.state == ViewResultState.SUCCESS) {
                    val holder = ColumnItemViewHolder(viewType, renderResult.view!!, template)
                    renderResult.view!!.setTag(R.id.cyber_view_holder, holder)
                    _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, renderResult.state)
                    return holder
                } else {
                    // 渲染失败，也放个占位
                    _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, renderResult.state)
                    // A view that rendered but failed is wrapped as the content of a
                    // `PlaceHolder`, and the template is kept on the holder.
                    return ColumnItemViewHolder(null, PlaceHolder(getContext(), content = renderResult.view!!), template)
                }
            } else {
                _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, renderResult.state)
                return ColumnItemViewHolder(null, PlaceHolder(getContext()), template)
            }
        }
    }

    /**
     * Returns the live `_nodeList` itself, so changes made through it bypass the lifecycle reports
     * and notifications.
     */
    override val data: ArrayList<Any>
        get() = _nodeList

    /**
     * Marks a `Component` node as attached and forwards the attach to item views that implement
     * `INativeComponent2`, mirrored by the detach method below.
     */
    override fun onViewAttachedToWindow(holder: ColumnItemViewHolder) {
        val node = holder.node
        if (node is Component) {
            node.isAttach = true
        }
        if (holder.itemView is INativeComponent2) {
            (holder.itemView as INativeComponent2).onAttach(getContext(), _cyberContext)
        }
        _cyberContext.lifecycle.viewLifecycle.onItemViewAttachedToWindow(_id, holder.itemView, node, holder.position)
    }

    override fun onViewDetachedFromWindow(holder: ColumnItemViewHolder) {
        // The superclass detach runs before the node is marked detached and the lifecycle is told.
        super.onViewDetachedFromWindow(holder)
        val node = holder.node
        if (node is Component) {
            node.isAttach = false
        }
        if (holder.itemView is INativeComponent2) {
            (holder.itemView as INativeComponent2).onDetach(getContext(), _cyberContext)
        }
        _cyberContext.lifecycle.viewLifecycle.onItemViewDetachedFromWindow(_id, holder.itemView, node, holder.position)
    }
}
