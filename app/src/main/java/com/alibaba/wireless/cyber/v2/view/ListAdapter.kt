/*
 * Adapts a flat node list to a RecyclerView, where a Component node is drawn from its template and
 * a String node is a structure id drawn as a container. Each edit method (addData, removeData,
 * both changeData forms, setData) changes _nodeList first, reports the change to the view
 * lifecycle, and then notifies RecyclerView at list index plus positionOffset. Views come from the
 * container renderer, from a per-type view-holder cache, or from template rendering. Binding skips
 * work when the holder already shows an equal node. Template download callbacks refresh the
 * affected rows, and host lifecycle calls are passed on to the native components gathered during
 * view creation.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UIRenderRole
import com.alibaba.wireless.cyber.v2.a2ui.component.buildA2UISurfaceItemKey
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.adapter.ViewType
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

open class ListAdapter(override val _id: String,
  private val context: Context,
  override val _cyberContext: CyberContext) : RecyclerView.Adapter<ItemViewHolder>(), ICyberAdapter<ItemViewHolder>, TemplateDownloadCallback, IStickyView, IStickyView.BindingScope {

  /**
   * The row order of the adapter; getItemCount is its size, and any entry that is neither a
   * Component nor a String gets view type Int.MAX_VALUE.
   */
  override val _nodeList: ArrayList<Any> = arrayListOf()

  /**
   * Filled by getItemViewType with a String node's hashCode as key, so onCreateViewHolder can tell
   * container view types apart from template view types; a repeat visit of the same string
   * overwrites its entry.
   */
  override val _structureIdMap: HashMap<Int, String> = hashMapOf()

  override val _viewTypeMap: HashMap<Int, ViewType> = hashMapOf()

  /**
   * Filled through saveNativeComponent while views are created; onDestroy calls every entry, while
   * onCreate, onPause and onResume reach only INativeComponent2 entries.
   */
  override val _nativeComponents: ArrayList<INativeComponent> = arrayListOf()

  /** The RecyclerView this adapter is currently attached to. */
  private var attachedRv: RecyclerView? = null

  /**
   * withStickyBinding runs its block inside this scope, and onBindViewHolder reads isStickyBinding
   * to choose the STICKY render role for A2UI cells.
   */
  private val stickyBindingScope = StickyBindingScope()

  /**
   * 判断两个节点是否为同个节点
   */
  private fun isSameNode(currentNode: Any?, targetNode: Any?, itemView: View, forceA2UIBind: Boolean): Boolean {
    // A render-role change on the A2UI cell always forces a full bind.
    if (forceA2UIBind) return false
    // A force-update flag on either the old or the new node stops reuse.
    if (targetNode is Component && targetNode.isForceUpdate || currentNode is Component && currentNode.isForceUpdate) return false
    // Reuse happens only when the config enables it for this biz; with it off, every bind is a
    // full bind.
    if (CyberConfigCenter.isSameItemNoBindEnable(_cyberContext.biz) && currentNode != null && targetNode != null) {
      if (currentNode is Component && targetNode is Component) {
        // A2UI: skip the same-node fast path when the cell in this view is detached.
        val cell = findA2UICellInView(itemView)
        if (cell != null && isA2UICellDetached(cell)) return false
        // Compares template and data with equals, so a new node with equal template and data keeps
        // the bound view untouched.
        return currentNode.template == targetNode.template && targetNode.data == currentNode.data
      }
      // Structure ids match only when the strings are equal.
      if (currentNode is String && targetNode is String) {
        return currentNode == targetNode
      }
    }
    return false
  }

  /**
   * A2UI 预热调度：
   * 遍历增量数据中的 Component，对 renderType=="a2ui"、非吸顶（pin）且 data 非空的组件入队预热。
   */
  private fun scheduleA2UIWarmPrefetch(list: List<Any>) {
    // With no surface host, nothing is warmed.
    val host = _cyberContext.a2uiSurfaceHost ?: return
    // Pinned components are skipped because they bind under the STICKY role rather than NORMAL.
    list.filterIsInstance<Component>()
      .filter { it.template?.renderType == "a2ui" }
      .filter { it.template?.styleBinding?.get("layoutType") != "pin" }
      .forEach { component ->
        val data = component.data ?: return@forEach
        if (data.isEmpty()) return@forEach
        val typeName = component.template?.componentType
        // The data object's identity is part of the key, so a new data instance gets a new warm
        // entry even when its contents are equal.
        val key = buildA2UISurfaceItemKey(
          componentType = typeName,
          componentId = component.componentId,
          // 以 data 实例的 identityHashCode 区分不同 data
          dataIdentity = System.identityHashCode(data),
          role = A2UIRenderRole.NORMAL,
        )
        host.enqueueWarm(key, _cyberContext.biz, context, _cyberContext, component)
      }
  }

  /**
   * Position may equal the list size, which appends; an empty list, a negative position or a
   * position past the end changes nothing, is reported with false, and returns false.
   */
  override fun addData(moreNodeList: List<Any>, position: Int, positionOffset: Int): Boolean {
    if (moreNodeList.isNotEmpty() && position >= 0 && position <= _nodeList.size) {
      _cyberContext.lifecycle.viewLifecycle.onAddData(_nodeList.size, position, moreNodeList.size, true)
      val oldSize = _nodeList.size
      val size = moreNodeList.size
      _nodeList.addAll(position, moreNodeList)
      // The first fill of an empty list is sent as a full refresh instead of a range insert.
      if (oldSize == 0 && position == 0) {
        notifyDataSetChanged()
      } else {
        // The position is shifted by the offset: inserting 3 nodes at index 4 with offset 1
        // notifies positions 5 to 7.
        notifyItemRangeInserted(position + positionOffset, size)
      }
      // Template downloads and A2UI warm prefetch are started only for the new nodes.
      downloadDXTemplate(moreNodeList)
      scheduleA2UIWarmPrefetch(moreNodeList)
      return true
    } else {
      _cyberContext.lifecycle.viewLifecycle.onAddData(_nodeList.size, position, moreNodeList.size, false)
      return false
    }
  }

  override fun changeData(newNodeList: ArrayList<Any>, positionOffset: Int) {
    _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, newNodeList.size)
    // The diff must be computed before setData replaces _nodeList, because it reads the old
    // contents.
    val result = _cyberContext.diffUtil.calculateListDiff(_nodeList, newNodeList)
    // setData sends no notification itself; the diff dispatch below notifies RecyclerView.
    setData(newNodeList)
    // Every diff callback is moved by positionOffset so it lines up with adapter positions.
    return result.result.dispatchUpdatesTo(object : ListUpdateCallback {
      override fun onChanged(position: Int, count: Int, payload: Any?) {
        notifyItemRangeChanged(position + positionOffset, count, payload)
      }

      override fun onInserted(position: Int, count: Int) {
        notifyItemRangeInserted(position + positionOffset, count)
      }

      override fun onMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition + positionOffset, toPosition + positionOffset)
      }

      override fun onRemoved(position: Int, count: Int) {
        notifyItemRangeRemoved(position + positionOffset, count)
      }
    })
  }

  /**
   * Returns the componentId text before the first '#': "banner#2" gives "banner"; an id with no
   * '#', or with '#' at index 0, is returned whole.
   */
  fun getComponentGroupName(component: Component): String? {
    if (component.componentId == null) 
      return null
    val index = component.componentId.indexOf('#', 0)
    return if (index > 0) {
      component.componentId.substring(0, index)
    } else {
      component.componentId
    }
  }

  /**
   * Counts only Components with the same group name and returns the target's rank among them,
   * matched by identity or equal componentId; for [a#1, b#1, a#2] and target a#2 the result is 1.
   * It returns -1 when an argument is null or nothing matches.
   */
  fun getComponentIndexInGroup(nodeList: List<Any?>?, targetGroupName: String?, component: Component): Int {
    if (nodeList != null && targetGroupName != null) {
      var index = 0
      for (o in nodeList) {
        if (o is Component && getComponentGroupName(o) == targetGroupName) {
          if (o === component || o.componentId == component.componentId) {
            return index
          }
          ++index
        }
      }
    }
    return -1
  }

  /**
   * A position out of range or holding a non-Component node is never sticky.
   */
  override fun isStickyContainer(position: Int): Boolean {
    val component = _nodeList.getOrNull(position) as? Component ?: return false
    val layoutType = component.template?.styleBinding?.get("layoutType")
    return layoutType == "pin"
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    attachedRv = recyclerView
  }

  override fun onCreate() {
    for (it in _nativeComponents) {
      if (it is INativeComponent2) {
        it.onCreate(context, _cyberContext)
      }
    }
  }

  /**
   * Unlike the other lifecycle calls, destroy goes to every native component, not only
   * INativeComponent2 ones.
   */
  override fun onDestroy() {
    for (it in _nativeComponents) {
      it.onDestroy(context, _cyberContext)
    }
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    attachedRv = null
  }

  override fun onDownloadFailed(template: Template) {
    _cyberContext.lifecycle.viewLifecycle.onTemplateDownloadFailed(template)
  }

  /**
   * The view type mapping is updated first, then every Component whose template equals the
   * downloaded one takes its DX template item and is rebound.
   */
  override fun onDownloadSucceed(template: Template) {
    _cyberContext.lifecycle.viewLifecycle.onTemplateDownloadSucceed(template)
    updateItemViewType(template)
    _nodeList.forEachIndexed { index, item ->
      if (item is Component && item.template == template) {
        item.template.setDxTemplateItem(template.getDxTemplateItem())
        notifyItemChanged(index)
      }
    }
  }

  override fun onPause() {
    for (it in _nativeComponents) {
      if (it is INativeComponent2) {
        it.onPause(context, _cyberContext)
      }
    }
  }

  override fun onResume() {
    for (it in _nativeComponents) {
      if (it is INativeComponent2) {
        it.onResume(context, _cyberContext)
      }
    }
  }

  /**
   * Needs a non-empty range that fits inside the list: with size 5, index 3 and count 2 are
   * accepted, while count 3 is refused and reported with false.
   */
  override fun removeData(index: Int, removeCount: Int, positionOffset: Int): Boolean {
    if (index >= 0 && index < _nodeList.size && removeCount > 0 && index + removeCount <= _nodeList.size) {
      _cyberContext.lifecycle.viewLifecycle.onRemoveData(_nodeList.size, index, removeCount, true)
      // Clearing the subList view removes the range from _nodeList in place.
      _nodeList.subList(index, index + removeCount).clear()
      notifyItemRangeRemoved(index + positionOffset, removeCount)
      return true
    } else {
      _cyberContext.lifecycle.viewLifecycle.onRemoveData(_nodeList.size, index, removeCount, false)
      return false
    }
  }

  /**
   * Replaces contents without notifying RecyclerView; callers are responsible for dispatching
   * updates.
   */
  override fun setData(nodeList: ArrayList<Any>) {
    _cyberContext.lifecycle.viewLifecycle.onSetData(_nodeList.size, nodeList.size)
    _nodeList.clear()
    _nodeList.addAll(nodeList)
    downloadDXTemplate(nodeList)
    // 全量刷新时清理 A2UI 预热队列
    _cyberContext.a2uiSurfaceHost?.clearWarm()
  }

  override fun <R> withStickyBinding(block: () -> R): R = stickyBindingScope.runSticky(block)

  override fun isStickyBinding(): Boolean = stickyBindingScope.isStickyBinding

  override fun getItemViewType(position: Int): Int {
    val node = _nodeList[position]
    return when (node) {
      is Component -> getItemViewType(node.template)
      is String -> {
        // The string's hashCode acts as the view type and is recorded so onCreateViewHolder can
        // find the structure id again.
        val id = node.hashCode()
        _structureIdMap[id] = node
        id
      }
      else -> Int.MAX_VALUE
    }
  }

  override fun onViewRecycled(holder: ItemViewHolder) {
    super.onViewRecycled(holder)
    // ViewHolder 被回收时同步回收其中的 A2UI cell
    findA2UICellInView(holder.itemView)?.onRecycled()
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    val node = _nodeList[position]
    // A2UI：设置当前渲染角色；返回 true 时强制走完整绑定，跳过 isSameNode 快速路径。
    // 没有 A2UI cell 的节点不强制绑定。
    val role = if (isStickyBinding()) A2UIRenderRole.STICKY else A2UIRenderRole.NORMAL
    val isA2UI = (node as? Component)?.template?.renderType == "a2ui"
    val cell = findA2UICellInView(holder.itemView)
    // With no A2UI cell, no bind is forced.
    val forceA2UIBind = cell?.setRenderRole(role) ?: false
    if (isA2UI) {
      CyberLog.d("[CYBER_STICKY_TRACE][BIND] pos=$position role=${cell?.getRenderRole()} node=${(node as? Component)?.componentId} vh=${System.identityHashCode(holder)} view=${System.identityHashCode(holder.itemView)} cell=${cell?.let { System.identityHashCode(it) }} sid=${cell?.current?.surfaceId} h=${holder.itemView.height} measured=${holder.itemView.measuredHeight} min=${holder.itemView.minimumHeight}")
    }
    // On a match, only the performance hook runs; the view keeps its earlier binding.
    if (isSameNode(holder.node, node, holder.itemView, forceA2UIBind)) {
      _cyberContext.lifecycle.performanceLifecycle.onBindSameNode(position, node)
    } else {
      holder.node = node
      when (node) {
        is Component -> {
          // With DX reuse on, only the holder's DX template item is copied into the node's
          // template; otherwise the node's template is replaced by the holder's whole template.
          if (CyberConfigCenter.isDxTemplateReuse()) {
            node.template.setDxTemplateItem(holder.template?.getDxTemplateItem())
          } else {
            node.template = holder.template
          }
          ComponentRenderer.updateData(context, _cyberContext, node, holder.itemView)
        }
        is String -> {
          // The structure is looked up in the protocol by id; when no renderer exists for its
          // type, the view is left as it is.
          val structure = _cyberContext.protocol?.structure?.get(node)
          ContainerRenderer.get(structure?.type, _cyberContext.biz)?.update(node, context, _cyberContext, holder.itemView)
        }
      }
    }
    // Runs on every bind, including same-node skips.
    _cyberContext.lifecycle.viewLifecycle.onItemViewBind(_id, holder.itemView, node, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    // Container path: a structure view that fails to render is shown as an empty PlaceHolder and
    // reported as FAIL.
    if (_structureIdMap.containsKey(viewType)) {
      val structureId = _structureIdMap[viewType]
      if (structureId != null) {
        val result = _cyberContext.containerRenderer.render(structureId, context)
        if (result.view != null && result.state == ViewResultState.SUCCESS) {
          val view = result.view!!
          val vh = ItemViewHolder(view)
          // Tags the view with its holder so code holding only the view can get back to it.
          view.setTag(R.id.cyber_view_holder, vh)
          _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, structureId, result.state)
          return vh
        }
      }
      _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, null, ViewResultState.FAIL)
      return ItemViewHolder(PlaceHolder(context))
    } else {
      // Cache path: a cached view is moved into this context, and its holder is seeded with the
      // cached component as node, so the first bind can take the same-node path when the data is
      // equal.
      if (CyberConfigCenter.isViewHolderCacheEnable(_cyberContext.biz)) {
        _cyberContext.lifecycle.performanceLifecycle.onGetViewHolderCache(viewType)
        val itemViewHolderCache = _cyberContext.viewHolderCacheCenter.getViewHolderCache(viewType)
        val cachedResult = itemViewHolderCache?.viewResult
        if (itemViewHolderCache != null && cachedResult?.view != null && cachedResult.state == ViewResultState.SUCCESS) {
          saveNativeComponent(cachedResult)
          val type = itemViewHolderCache.component.template.componentType
          _cyberContext.lifecycle.performanceLifecycle.onHitViewHolderCache(viewType, type)
          _cyberContext.preRender.replaceContext(context, cachedResult.view)
          val itemView = ItemViewHolder(cachedResult.view!!, itemViewHolderCache.component.template)
          itemView.node = itemViewHolderCache.component
          return itemView
        }
      }
      // Template path: a view that fails to render is wrapped inside a PlaceHolder, and no view at
      // all gives an empty PlaceHolder; both still carry the template.
      val template = getTemplateByViewType(viewType)
      val result = ComponentRenderer.renderTemplate(context, _cyberContext, template)
      result.view?.let {
        saveNativeComponent(result)
        if (result.state == ViewResultState.SUCCESS) {
          _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, result.state)
          return ItemViewHolder(it as View, template)
        }
        _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, result.state)
        return ItemViewHolder(PlaceHolder(context, content = it as View), template)
      }
      _cyberContext.lifecycle.viewLifecycle.onItemViewCreated(_id, template?.key, result.state)
      return ItemViewHolder(PlaceHolder(context), template)
    }
  }

  override fun onViewAttachedToWindow(holder: ItemViewHolder) {
    super.onViewAttachedToWindow(holder)
    val node = holder.node
    if (node is Component) {
      node.setAttach(true)
      // In a staggered grid, every component whose arrangement is not "grid" takes the full row
      // span.
      if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams && node.template?.arrangement != "grid") {
        val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        lp.isFullSpan = true
      }
    } else {
      // Non-Component rows always take the full span.
      val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
      lp.isFullSpan = true
    }
    (holder.itemView as? INativeComponent2)?.onAttach(context, _cyberContext)
    _cyberContext.lifecycle.viewLifecycle.onItemViewAttachedToWindow(_id, holder.itemView, node, holder.adapterPosition)
  }

  override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
    super.onViewDetachedFromWindow(holder)
    (holder.node as? Component)?.setAttach(false)
    (holder.itemView as? INativeComponent2)?.onDetach(context, _cyberContext)
    _cyberContext.lifecycle.viewLifecycle.onItemViewDetachedFromWindow(_id, holder.itemView, holder.node, holder.adapterPosition)
  }

  override fun changeData(index: Int, component: Component?, firstVisiblePosition: Int, lastVisiblePosition: Int, positionOffset: Int): Boolean {
    // Replaces one node in place; a null component or an index out of range is reported with false
    // and changes nothing.
    return if (component != null && index >= 0 && index < _nodeList.size) {
      _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, index, firstVisiblePosition, lastVisiblePosition, true)
      _nodeList[index] = component
      notifyItemChanged(index + positionOffset, null)
      // Downloads the template of the new component only.
      downloadDXTemplate(component)
      true
    } else {
      _cyberContext.lifecycle.viewLifecycle.onChangeData(_nodeList.size, index, firstVisiblePosition, lastVisiblePosition, false)
      false
    }
  }

  override fun getItemCount(): Int {
    return _nodeList.size
  }
}
