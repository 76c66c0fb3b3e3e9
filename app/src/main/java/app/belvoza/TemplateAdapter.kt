/*
 * Adapts a list of Component items to template-rendered views. getItemViewType turns each item's
 * template into an int whose low 24 bits are a template hash key and whose upper bits carry a
 * version from the shared viewTypes map; onCreateViewHolder masks that int back to the key to find
 * the template and render it. When a template download succeeds, the version for its key is
 * lowered, so later view types differ from the old ones, and every item using that template is
 * reported changed. setItems swaps the list and reports every index changed.
 */
package app.belvoza

import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.PlaceHolder
import cyber.monitor.CyberLogger
import app.searchlist.HostContext
import kotlin.math.max

/**
 * 模板适配器
 * 负责本地缓存模板信息，并管理模板下载过程
 * 负责组件渲染（创建view，绑定数据）
 */
class TemplateAdapter(
    private val context: HostContext,
    private val cyberContext: CyberContext,     // 上下文对象
    private var items: List<Component>          // 组件信息列表
) : ItemAdapter<BaseViewHolder2>(), TemplateDownloadCallback {


    // 本地缓存模板信息
    // viewtype为一个int，有高有低：
    // 高7位（版本号）：模板版本信息
    // 低24位（模板hashcode）
    // NOTE：请保证每个模板的hashcode的唯一性
    private val viewTypes = HashMap<Int, ViewType>()


    /**
     * Picks the holder by render outcome: a SUCCESS view is used as is, a SUCCESS_DOWNGRADE view
     * is wrapped in a PlaceHolder, and any other state or a missing view yields an empty
     * PlaceHolder. Only the low 24 bits of viewType are used, so every version of a template reads
     * the same map entry.
     */
    override fun onCreateViewHolder(viewType: Int, group: ViewGroup): ComponentViewHolder {
        // 渲染结果
        var downloadResult: ViewResult<out View>? = null

        // 获取模板信息
        val template = viewTypes[viewType and 0xFFFFFF]?.template

        // 渲染创建view
            downloadResult = ComponentRenderer.renderTemplate(context, cyberContext, template)

        // 渲染结果处理
        val view: ComponentViewHolder = if (downloadResult?.view != null) {
            if (downloadResult.state == ViewResultState.SUCCESS) {
                // 成功，直接使用
                ComponentViewHolder(downloadResult.view!!)
            } else if (downloadResult.state == ViewResultState.SUCCESS_DOWNGRADE) {
                // 降级，返回并传入一个placeHolder
                ComponentViewHolder( PlaceHolder(context, null, downloadResult.view!!))
            } else {
                // 失败，创建空白PlaceHolder
                ComponentViewHolder( PlaceHolder(context))
            }
        } else {
            // 无view，创建空白PlaceHolder
            ComponentViewHolder( PlaceHolder(context))
        }
        return view
    }

    override fun onBindItem(holder: BaseViewHolder2, position: Int) {
        CyberLogger.logInfo("onBindViewHolder:$position")
        // The cast throws if a holder of another type reaches this adapter.
        holder as ComponentViewHolder
        val component = items[position]

        // 将组件实例绑定到viewholder
        holder.bindComponent(component)

        val cyberView = holder.contentView()
        // Data update and exposure run only when the holder has a content view; exposure also
        // needs the component to report data.
        if (cyberView != null) {
            // 更新数据
            ComponentRenderer.updateData(this.context, this.cyberContext, component, cyberView)
            CyberLogger.logInfo("position $position bind, component $component")

            if (component.hasData()) {
                // 有数据，曝光
                cyberContext.exposeHelper.exposeComponent(cyberView!!, component, position)
            }

        }
        CyberLogger.logInfo("onBindViewHolder end $position view ${holder.contentView()}")
    }


    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * 获取模板唯一标识
     */
    override fun getItemViewType(position: Int): Int {
        val template = this.items[position].template

        // Templates whose hashes share the low 24 bits land on the same key and map entry.
        val key = template.hashCode() and 0xFFFFFF
        val typeInfo = viewTypes[key]

        // The first lookup of a key stores a new entry with the default version, so later calls
        // and onCreateViewHolder find it.
        val version = typeInfo?.version ?: run {
            // 在typeInfo不存在时候创建
            template.run { ViewType(template = this) }.also { viewTypes[key] = it }.version
        }

        // 组装 viewtype
        val viewType = (version shl 24) or key
        return viewType
    }



    override fun getItemKey(position: Int): String {
        // A missing template, style binding or layout type gives an empty key, as does any layout
        // type other than pin, float or fold.
        val layoutType: String = this.items[position].template?.styleBinding?.layoutType ?: return ""

        var key = ""
        when (layoutType) {
            "pin" ->
                key = "pin"
            "float" ->
                key = "float"
            "fold" ->
                key = "fold"
        }

        return key
    }

    /**
     * 设置新的items
     */
    fun setItems(items: List<Component>?) {
        // A null list is ignored: items stay as they are and no change is reported.
        if (items == null) {
            return
        }

        val oldItems = this.items
        this.items = items
        // items is replaced before dispatching, so any binding triggered by the notices reads the
        // new list.
        this.diffUpdater.dispatchDiff(oldItems, items)
    }


    override fun onDownloadSucceed(template: Template) {
        // 模板下载成功
        val key = template.hashCode() and 0xFFFFFF

        val typeInfo = viewTypes[key]
        // For a known key the version drops by one, e.g. 126 to 125, turning a view type of
        // 0x7E345678 into 0x7D345678, so getItemViewType returns a new value for items using this
        // template.
        if (typeInfo != null) {
            // 版本号递减
            typeInfo.version = typeInfo.version - 1

            // 替换模板
            typeInfo.template = template

        } else {
            // 在typeInfo不存在时候创建
            viewTypes[key] = ViewType(template = template)
        }

        // 通知父view数据源发生变化
        for ((position, item) in this.items.withIndex()) {
            // Matching uses template equality, so every position holding an equal template gets
            // its own change notice.
            if (item.template == template) {
                notifyItemChanged(position)
            }
        }
    }


    override fun onDownloadFailed(template: Template) {
    }


    private val diffUpdater = DiffUpdater()

    inner class DiffUpdater {

        // 调度除差异
        fun dispatchDiff(oldList: List<Component>, newList: List<Component>) {

            // 这里偷懒全部更新
            val maxIndex = max(oldList.size, newList.size)
            // Every index up to the larger list size is reported, e.g. old size 3 and new size 5
            // notify positions 0 to 4, including indexes past the end of the shorter list.
            for (i in 0 until maxIndex) {
                notifyItemChanged(i)
            }
        }
    }
}
