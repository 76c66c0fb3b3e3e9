/*
 * Routes rendering to one of four renderer singletons, choosing by the template's renderType
 * string, and decides whether to wrap the resulting view in a ComponentContainer. renderTemplate
 * and updateData surround their work with viewLifecycle start and finish callbacks on the
 * CyberContext, and renderData fires neither. updateData strips PlaceHolder and ComponentContainer
 * layers before handing the inner view to the matching renderer, so it expects a view built by
 * renderData or renderTemplate. Template downloads always go to the DX renderer.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import android.view.View
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UIRenderer
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isDataBoardOpen
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.cyber.v2.view.PlaceHolder
import com.taobao.android.pelrito.DXRootView

object ComponentRenderer {

    /**
     * 动态UI渲染器
     */
    val dxRenderer: DXRenderer = DXRenderer()

    /**
     * 原生组件渲染器
     */
    private val nativeRenderer: NativeRenderer = NativeRenderer()

    /**
     * Weex组件渲染器
     */
    private val weexRenderer: WeexRenderer = WeexRenderer()

    /**
     * A2UI组件渲染器
     */
    private val a2uiRenderer: A2UIRenderer = A2UIRenderer()

    /**
     * 获取渲染器
     *
     * @param type 渲染器类型（"native", "weex2", "dinamic", "a2ui"）
     * @return 对应的渲染器实例
     */
    fun get(type: String?): IComponentRenderer<out View>? {
        // A null or unknown type returns null here, while renderData and renderTemplate return a
        // FAIL result instead.
        return when (type) {
            NATIVE_RENDERER -> nativeRenderer
            WEEX_RENDERER -> weexRenderer
            DX_RENDERER -> dxRenderer
            A2UI_RENDERER -> a2uiRenderer
            else -> null
        }
    }

    /**
     * A null template yields a null type, which falls through to the FAIL branch in the callers.
     */
    private fun resolveRenderType(template: Template?): String? {
        return template?.renderType
    }

    fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<out View> {
        val template = component.template
        var viewResult = when (resolveRenderType(template)) {
            NATIVE_RENDERER -> {
                nativeRenderer.renderData(context, cyberContext, component)
            }
            WEEX_RENDERER -> {
                weexRenderer.renderData(context, cyberContext, component)
            }
            DX_RENDERER -> {
                dxRenderer.renderData(context, cyberContext, component)
            }
            A2UI_RENDERER -> {
                a2uiRenderer.renderData(context, cyberContext, component)
            }
            else -> {
                // An unknown type produces a FAIL result with a null view rather than throwing.
                ViewResult<View>(null, ViewResultState.FAIL)
            }
        }
        // The match is a case-insensitive substring test, so "TabBar" becomes "tabbar" and
        // matches. A null componentType counts as not a tab.
        var isTabComponent = template?.componentType?.lowercase()?.contains("tab") ?: false
        // Only native tab components skip the wrapping check, so a native "TabBar" stays unwrapped
        // even with debug on.
        if (!isTabComponent || template?.renderType != NATIVE_RENDERER) {
            // DX views are always wrapped; other types are wrapped only when debug or the data
            // board is on, and A2UI is never wrapped. A FAIL result with a null view is returned
            // unwrapped.
            if (viewResult.view != null && (template?.renderType == DX_RENDERER || isDebugOpen() || isDataBoardOpen()) && template?.renderType != A2UI_RENDERER) {
                val componentContainer =
                    ComponentContainer(context, viewResult.view as View)
                // The container receives the component here. renderTemplate has no component yet,
                // so it wraps without this call.
                componentContainer.update(component)
                viewResult = ViewResult(componentContainer, viewResult.state)
            }
        }
        return viewResult
    }

    fun renderTemplate(context: Context, cyberContext: CyberContext, template: Template?): ViewResult<out View> {
        cyberContext.lifecycle.viewLifecycle.onRenderTemplateStarted(template)
        var viewResult = when (resolveRenderType(template)) {
            NATIVE_RENDERER -> {
                nativeRenderer.renderTemplate(context, cyberContext, template)
            }
            WEEX_RENDERER -> {
                weexRenderer.renderTemplate(context, cyberContext, template)
            }
            DX_RENDERER -> {
                dxRenderer.renderTemplate(context, cyberContext, template)
            }
            A2UI_RENDERER -> {
                a2uiRenderer.renderTemplate(context, cyberContext, template)
            }
            else -> {
                ViewResult<View>(null, ViewResultState.FAIL)
            }
        }
        var isTabComponent = template?.componentType?.lowercase()?.contains("tab") ?: false
        if (!isTabComponent || template?.renderType != NATIVE_RENDERER) {
            // This uses the same wrapping rule as renderData, but the container is not given any
            // component data.
            if (viewResult.view != null && (template?.renderType == DX_RENDERER || isDebugOpen() || isDataBoardOpen()) && template?.renderType != A2UI_RENDERER) {
                viewResult = ViewResult(
                    ComponentContainer(context, viewResult.view as View),
                    viewResult.state
                )
            }
        }
        // Wrapping keeps the original state, so the finished callback reports what the renderer
        // returned.
        cyberContext.lifecycle.viewLifecycle.onRenderTemplateFinished(template, viewResult.state)
        return viewResult
    }

    fun updateData(context: Context, cyberContext: CyberContext, component: Component, view: View) {
        cyberContext.lifecycle.viewLifecycle.onUpdateComponentDataStarted(component)
        val renderType = resolveRenderType(component.template)
        var view: View? = view
        // PlaceHolder is unwrapped before ComponentContainer, so a placeholder holding a container
        // loses both layers.
        if (view is PlaceHolder) {
            view = view.content
        }
        if (view is ComponentContainer) {
            // The container is refreshed with the new component before its content is passed to
            // the renderer.
            view.update(component)
            view = view.content
        }
        // If the unwrapped content is null, no renderer is called, but the finished callback still
        // fires.
        if (view != null) {
            renderType?.let {
                // An unrecognised or null render type performs no update.
                when (it) {
                    NATIVE_RENDERER -> nativeRenderer.updateData(context, cyberContext, component, view)
                    WEEX_RENDERER -> weexRenderer.updateData(context, cyberContext, component, view)
                    // The DX renderer needs the inner view to be a DXRootView, and this cast
                    // throws otherwise.
                    DX_RENDERER -> dxRenderer.updateData(context, cyberContext, component, view as DXRootView)
                    A2UI_RENDERER -> a2uiRenderer.updateData(context, cyberContext, component, view)
                }
            }
        }
        cyberContext.lifecycle.viewLifecycle.onUpdateComponentDataFinished(component)
    }

    /**
     * Every template in the set goes to the DX renderer, whatever its own renderType is. The
     * callback is optional.
     */
    fun downloadTemplate(context: CyberContext, templates: Set<Template?>, callback: TemplateDownloadCallback? = null) {
        dxRenderer.downloadTemplate(context, templates, callback)
    }
}
