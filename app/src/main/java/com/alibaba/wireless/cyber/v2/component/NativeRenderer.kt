/*
 * Renders native components. renderTemplate asks NativeComponentManager for a component and
 * accepts it only if it is a View, updateData pushes a Component's data into such a view, and
 * renderData chains the two. Each step is wrapped in nativeRenderLifecycle before and after calls
 * that carry the result state and the elapsed milliseconds.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.monitor.impl.util.TimeUtils

class NativeRenderer : IComponentRenderer<View> {

    override fun renderTemplate(context: Context, cyberContext: CyberContext, template: Template?): ViewResult<View> {
        // 上报埋点
        cyberContext.lifecycle.nativeRenderLifecycle.beforeRenderTemplate(template)

        val renderStartTime = TimeUtils.currentTimeMillis()
        val rcv2INativeComponent = NativeComponentManager.get(context, cyberContext, template)

        // A null lookup and a component that is not a View both end as FAIL with a null view, so
        // callers must check view before using it.
        val viewResult = if (rcv2INativeComponent is View) {
            cyberContext.lifecycle.nativeRenderLifecycle.afterRenderTemplate(template, ViewResultState.SUCCESS, TimeUtils.currentTimeMillis() - renderStartTime)
            ViewResult(rcv2INativeComponent as View, ViewResultState.SUCCESS)
        } else {
            cyberContext.lifecycle.nativeRenderLifecycle.afterRenderTemplate(template, ViewResultState.FAIL, TimeUtils.currentTimeMillis() - renderStartTime)
            ViewResult<View>(null, ViewResultState.FAIL)
        }
        return viewResult
    }

    override fun updateData(context: Context, cyberContext: CyberContext, component: Component, view: View) {
        // 上报埋点
        cyberContext.lifecycle.nativeRenderLifecycle.beforeUpdateData(component);
        val renderStartTime = TimeUtils.currentTimeMillis()
        // 只有Native才可以使用VirtualNode能力
        if (view is INativeComponent) {
            // The flag is set before onUpdate, so the component's handler already sees the
            // Component marked as a virtual node.
            if (view is IVirtualNode) {
                component.isVirtualNode = true
            }
            view.onUpdate(context, cyberContext, component);
            // A view that is not an INativeComponent is left untouched, and only beforeUpdateData
            // is reported for it.
            cyberContext.lifecycle.nativeRenderLifecycle.afterUpdateData(component, ViewResultState.SUCCESS, TimeUtils.currentTimeMillis() - renderStartTime)
        }
    }

    override fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<View> {
        val viewResult = renderTemplate(context, cyberContext, component.template)
        // updateData runs only when rendering produced a view, so a FAIL result is returned
        // without any data update.
        viewResult.view?.apply {
            updateData(context, cyberContext, component, this)
        }
        return viewResult
    }
}
