/*
 * Renders native components: render asks NativeComponentManager for an instance and returns it
 * only if it is a View, tagged with the cyber_item_content id; update passes item data to views
 * that implement INativeComponent.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.cyber.render.FetchCallback

class NativeComponentRenderer: IComponentRenderer {

    override fun render(context: Context, componentProtocol: ComponentProtocol): View? {
        // A null result from the manager, or an instance that is not a View, makes render return
        // null.
        return NativeComponentManager.instance.get(context, componentProtocol)?.run {
            if (this is View) {
                id = R.id.cyber_item_content
                this
            } else {
                null
            }
        }
    }

    override fun update(context: Context, view: View, itemModel: ItemModel) {
        // Views that do not implement INativeComponent are left unchanged.
        if (view is INativeComponent) {
            view.onUpdate(context, itemModel)
        }
    }

    override fun fetchTemplate(templateList: List<DXTemplateItem>, callback: FetchCallback) {
    }

    override fun render(context: Context, componentProtocol: ComponentProtocol, container: FrameLayout) {
        // do nothing
    }
}
