/*
 * Renders components as native views taken from NativeComponentManager instead of templates, so
 * template fetching and rendering into a container both do nothing. update hands new item data
 * only to views that implement INativeComponent.
 */
package app.cyber.render

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.IComponentRenderer
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.cyber.renderer.NativeComponentManager
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * 原生组件渲染器（不使用模板）。
 */
class NativeComponentRenderer : IComponentRenderer {

    override fun fetchTemplate(
        templateList: List<DXTemplateItem>,
        callback: FetchCallback
    ) {
        // 不需要模板
    }

    override fun render(context: Context, componentProtocol: ComponentProtocol): View? {
        val component = NativeComponentManager.instance.get(context, componentProtocol)
        // A component that is not a View gives null. A View gets the cyber_item_content id before
        // it is returned.
        return (component as? View)?.apply {
            id = R.id.cyber_item_content
        }
    }

    override fun render(
        context: Context,
        componentProtocol: ComponentProtocol,
        container: FrameLayout,
    ) {
        // 不需要模板
    }

    override fun update(context: Context, view: View, itemModel: ItemModel) {
        // Views of any other type are left unchanged.
        if (view is INativeComponent) {
            view.onUpdate(context, itemModel)
        }
    }
}
