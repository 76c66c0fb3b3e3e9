/*
 * Contract for turning a ComponentProtocol into a view. A renderer either returns one or fills a
 * given FrameLayout, then refreshes an existing view with an ItemModel. It also fetches DinamicX
 * templates and reports through a FetchCallback.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.cyber.render.FetchCallback

interface IComponentRenderer {
    /**
     * The nullable return lets a renderer report that it produced no view.
     */
    fun render(context: Context, componentProtocol: ComponentProtocol): View?

    fun render(context: Context, protocol: ComponentProtocol, container: FrameLayout)

    fun update(context: Context, view: View, itemModel: ItemModel)

    fun fetchTemplate(templates: List<DXTemplateItem>, callback: FetchCallback)
}
