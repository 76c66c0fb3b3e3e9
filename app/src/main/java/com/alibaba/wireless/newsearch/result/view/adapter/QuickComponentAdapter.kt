/*
 * Feeds a list of components to a recycler-style adapter: onCreateViewHolder renders a template
 * into a holder, and onBind pushes the component's data into that view, reports exposure and tells
 * bound listeners. The constructor and updateComponents both pass lists through reorderComponents,
 * which moves one component of each header type to the end. View types pack a per-template version
 * into the top byte and a 24-bit template hash below it. templateHolders keeps the mapping from
 * hash to template, and onDownloadSucceed lowers a template's version so its view type changes.
 */
package com.alibaba.wireless.newsearch.result.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.PlaceHolder
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.manager.AiSummaryCardManager
import recycler.BoundItemClickListener
import cyber.adapter.DataAdapter
import cyber.adapter.ViewTypeInfo
import cyber.monitor.CyberLogger

class QuickComponentAdapter(
    context: SearchRenderContext,
    val cyberContext: CyberContext,
    components: List<Component>
) : DataAdapter<BoundItemClickListener>(), TemplateDownloadCallback {

    val context: Context = context
    /**
     * Keyed by the low 24 bits of a template's hash code, and filled lazily by getViewType and
     * onDownloadSucceed.
     */
    private val templateHolders = hashMapOf<Int, ViewTypeInfo>()
    private var components = components
    /**
     * Insertion-ordered and duplicate-free, so a listener added twice is notified only once per
     * bind.
     */
    private val boundListeners = linkedSetOf<OnComponentBoundListener>()

    init {
        this.components = reorderComponents(components)
    }

    override fun getItemTag(position: Int): String {
        return getLayoutTypeKey(this.components[position])
    }

    override fun getItemCount(): Int {
        return components.size
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(components[position])
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): BoundItemClickListener {
        // Only the low 24 bits are used to look up the template, which drops the version byte
        // packed in by getViewType.
        val template = templateHolders[viewType and 0xFFFFFF]?.template
        val result = ComponentRenderer.renderTemplate(context, cyberContext, template)
        val view = result.view

        // A null view, or any state other than the two successes, yields an empty PlaceHolder; a
        // downgraded render is wrapped inside a PlaceHolder instead of being used directly.
        return when {
            view == null -> BoundItemClickListener(view = PlaceHolder(context))
            result.state == ViewResultState.SUCCESS -> BoundItemClickListener(view)
            result.state == ViewResultState.SUCCESS_DOWNGRADE -> BoundItemClickListener(PlaceHolder(context,
                content = view))
            else -> BoundItemClickListener(view = PlaceHolder(context))
        }
    }

    override fun onBind(holder: BoundItemClickListener, position: Int) {
        CyberLogger.logInfo("onBindViewHolder:${position}")
        // getOrNull makes a position past the end bind nothing rather than throw.
        val component = components.getOrNull(position)
        if (component != null) {
            holder.bindComponent(component)

            CyberLogger.logInfo("onBindViewHolder componentType:${component.template.componentType}")
            // Exposure and listener callbacks run only when the holder has a content view;
            // listeners are iterated over a copy, so one may remove itself during its callback.
            holder.getContentView()?.let { view ->
                ComponentRenderer.updateData(context, cyberContext, component, view)
                CyberLogger.logInfo("position ${position} bind, component ${component}")

                /**
                 * 增加曝光。
                 */
                if (component.hasData()) {
                    cyberContext.exposeHelper.exposeComponentImmediately(component, position)
                }

                /**
                 * 通知绑定监听器。
                 */
                boundListeners.toList().forEach { it.onComponentBound(component, view) }
            }
            CyberLogger.logInfo("onBindViewHolder end ${position} view ${holder.getContentView()}")
        }
    }

    internal fun addSummaryCardManager(manager: AiSummaryCardManager){
        boundListeners.add(manager)
    }

    fun removeBoundListener(listener: OnComponentBoundListener){
        boundListeners.remove(listener)
    }

    fun getLayoutTypeKey(component: Component): String {
        // A missing template or binding, or any layout type other than pin, fold or float, gives
        // an empty tag.
        return component.template?.styleBinding?.layoutType
            ?.takeIf { it == "pin" || it == "fold" || it == "float" } ?: ""
    }

    private fun getViewType(component: Component): Int {
        val template = component.template
        val id = template.hashCode() and 0xFFFFFF
        val typeInfo = templateHolders[id]
        // 新登记的模板使用初始版本 126
        val version = if (typeInfo == null) {
            templateHolders[id] = ViewTypeInfo(template)
            126
        } else {
            typeInfo.version
        }
        // Example: low hash bits 0x00ABCD with version 126 (0x7E) give 0x7E00ABCD.
        return (version shl 24) or id
    }

    /**
     * 其余组件保持原顺序，每种头部类型的第一个组件依次追加在其后
     */
    private fun reorderComponents(source: List<Component>): List<Component> {
        // Example: types [a, sort_bar, tab, b, sort_bar] give tagTypes [tab, search_sort_bar,
        // search_sn_filter_component] and result [a, b, tab, first sort_bar]; the second sort bar
        // is dropped because every header-type component is filtered out and only the first is put
        // back.
        val tagTypes = mutableListOf("tab").apply {
            addAll(
                source.mapNotNull { component -> component.template?.componentType }
                    .filter { type ->
                        type == "search_ai_summary_card" || type == "search_sort_bar"
                    }
                    .distinct()
            )
            add("search_sn_filter_component")
        }

        val tagTypeSet = tagTypes.toSet()
        val others = ArrayList<Component>(source.size)
        others.addAll(
            source.filterNot { component -> tagTypeSet.contains(component.template?.componentType) }
        )

        // A header type with no matching component adds nothing, and components whose template has
        // no type stay among the others.
        tagTypes.forEach { type ->
            source.firstOrNull { component -> component.template?.componentType == type }
                ?.let(others::add)
        }

        return others
    }

    fun replaceComponents(list: List<Component>?){
        updateComponents(list, QDataUpdate.FullUpdate)
    }

    fun updateComponents(list: List<Component>?, update: QDataUpdate) {
        if (list == null) return
        // Copies the caller's list so later changes to it do not reach the adapter.
        val source = list.toList()

        val newComponents = reorderComponents(source)
        // Maps each given position, which indexes the list before reordering, to the single index
        // of the same instance afterwards; an out-of-range position, a component dropped by
        // reordering, or two positions landing on one index make the whole set null.
        val reorderedIndices = (update as? QDataUpdate.IndexSetUpdate)?.positions
            ?.let { indices ->
                buildSet {
                    indices.forEach { originIndex ->
                        val component = source.getOrNull(originIndex) ?: return@let null
                        val newIndex = newComponents.indices
                            .filter { index -> newComponents[index] === component }
                            .singleOrNull()
                            ?: return@let null
                        if (!add(newIndex)) return@let null
                    }
                }
            }

        // Rows are notified one by one only when the length is unchanged and every slot keeps its
        // view type and tag; otherwise the whole list is refreshed. getViewType here also
        // registers templates it has not seen.
        val canPartiallyUpdate = reorderedIndices != null &&
            reorderedIndices.all { index -> index in newComponents.indices } &&
            components.size == newComponents.size &&
            newComponents.indices.all { index ->
                val oldComponent = components[index]
                val newComponent = newComponents[index]
                getViewType(oldComponent) == getViewType(newComponent) &&
                    getLayoutTypeKey(oldComponent) == getLayoutTypeKey(newComponent)
            }

        // Assigned before notifying so notified positions read the new list.
        components = newComponents
        if (canPartiallyUpdate) {
            reorderedIndices!!.sorted().forEach(::notifyItemChanged)
        } else {
            notifyDataChanged()
        }
    }

    override fun onDownloadSucceed(template: Template) {
        val id = template.hashCode() and 0xFFFFFF
        val typeInfo = templateHolders[id]
        if (typeInfo == null) {
            templateHolders[id] = ViewTypeInfo(template)
        } else {
            // Changes the packed view type getViewType returns for this template, while the same
            // low 24 bits now look up the new template.
            typeInfo.version--
            typeInfo.template = template
        }
        // Rows are matched by template equality and each match is notified separately.
        components.forEachIndexed { index, component ->
            if (component.template == template) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onDownloadFailed(template: Template) {
    }

    /**
     * Called after a component's data is applied to its view and its exposure is reported.
     */
    interface OnComponentBoundListener {
        fun onComponentBound(component: Component, view: View)
    }
}
