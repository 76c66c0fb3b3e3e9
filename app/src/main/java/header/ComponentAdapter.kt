package header

import android.content.Context
import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.PlaceHolder
import component.ComponentAdapterCallback
import component.ComponentHolder
import cyber.adapter.ViewTypeInfo

/**
 * Adapter of the AI search result header: one rendered component view per header component, with
 * the component's layout type ("pin", "fold", "float") as the item status. A dynamic template that
 * finishes downloading re-renders the items that use it.
 */
class ComponentAdapter(
    val context: Context,
    val cyberContext: CyberContext,
    components: List<Component>
) : ComponentAdapterCallback<ComponentHolder>(), TemplateDownloadCallback {

    private var components = components
    private val templateHolders = hashMapOf<Int, ViewTypeInfo>()

    override fun getItemCount(): Int {
        return components.size
    }

    /**
     * The template's hash in the low bits and its version in the top byte, so a re-downloaded
     * template gets a new view type.
     */
    override fun getItemViewType(position: Int): Int {
        val template = components[position].template
        val id = template.hashCode() and 0x7FFFFF
        val typeInfo = templateHolders.getOrPut(id) { ViewTypeInfo(template) }
        return (typeInfo.version shl 24) or id
    }

    override fun getItemStatus(position: Int): String? {
        return components[position].template?.styleBinding?.layoutType
            ?.takeIf { it == "pin" || it == "fold" || it == "float" }
    }

    /** A template that does not render gives an empty placeholder; a downgraded one is wrapped. */
    override fun createHolder(viewType: Int, parent: ViewGroup): ComponentHolder? {
        val template = templateHolders[viewType and 0x7FFFFF]?.template
        val result = ComponentRenderer.renderTemplate(context, cyberContext, template)
        val view = result.view
        return when {
            view == null -> ComponentHolder(PlaceHolder(context))
            result.state == ViewResultState.SUCCESS -> ComponentHolder(view)
            result.state == ViewResultState.SUCCESS_DOWNGRADE -> ComponentHolder(PlaceHolder(context, content = view))
            else -> ComponentHolder(PlaceHolder(context))
        }
    }

    override fun bindHolder(holder: ComponentHolder, position: Int) {
        val component = components.getOrNull(position) ?: return
        val view = holder.getView() ?: return
        ComponentRenderer.updateData(context, cyberContext, component, view)
    }

    /** Replaces the header components; every item is rebuilt. */
    fun updateData(list: List<Component>) {
        components = list.toList()
        components.indices.forEach(::notifyItemChanged)
    }

    override fun onDownloadSucceed(template: Template) {
        val id = template.hashCode() and 0x7FFFFF
        val typeInfo = templateHolders[id]
        if (typeInfo == null) {
            templateHolders[id] = ViewTypeInfo(template)
        } else {
            typeInfo.version--
            typeInfo.template = template
        }
        components.forEachIndexed { index, component ->
            if (component.template == template) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onDownloadFailed(template: Template) {
    }
}
