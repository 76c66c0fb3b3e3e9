package com.alibaba.wireless.cyber.v2.a2ui.component

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.a2ui.guard.A2UICrashGuard
import com.alibaba.wireless.cyber.v2.a2ui.init.A2UIInitializer
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.IComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.findA2UICellInView

/**
 * A2UI 渲染器
 *
 * 安全边界：[renderTemplate] 与 [updateData] 内抛错交给 [A2UICrashGuard] 上报，被拉黑的 key 直接走失败分支。
 */
class A2UIRenderer : IComponentRenderer<View> {

    companion object {
        /**
         * A null template gives a null componentType to the key, so every template-less render in
         * one biz shares a single key.
         */
        private fun blacklistKey(ctx: CyberContext, template: Template?): String =
            A2UICrashGuard.makeKey(template?.componentType, ctx.biz)

        private fun buildErrorView(context: Context, msg: String): View = TextView(context).apply {
            text = msg
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFF5F5F5.toInt())
            setTextColor(0xFFC62828.toInt())
            textSize = 12f
            setPadding(16, 24, 16, 24)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun renderTemplate(context: Context, cyberContext: CyberContext, template: Template?): ViewResult<View> {
        val key = blacklistKey(cyberContext, template)
        // A key that is already blocked skips rendering and returns the error view. A repeat crash
        // for one componentType and biz then fails fast instead of throwing each time.
        if (A2UICrashGuard.isBlocked(key)) {
            CyberLog.e("[A2UIRenderer][renderTemplate] BLOCKED key=$key")
            return ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }
        return try {
            renderTemplateInternal(context, cyberContext, template)
        } catch (e: Throwable) {
            A2UICrashGuard.report(key, e)
            ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }
    }

    override fun updateData(context: Context, cyberContext: CyberContext, component: Component, view: View) {
        val key = blacklistKey(cyberContext, component.template)
        // A blocked key returns without binding, which leaves the view in whatever state it was in
        // before.
        if (A2UICrashGuard.isBlocked(key)) {
            CyberLog.e("[A2UIRenderer][updateData] BLOCKED key=$key")
            return
        }
        try {
            updateDataInternal(context, cyberContext, component, view)
        } catch (e: Throwable) {
            A2UICrashGuard.report(key, e)
        }
    }

    override fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<View> {
        val r = renderTemplate(context, cyberContext, component.template)
        val v = r.view
        // Data is bound only to a successful view. An error view has no cell, and binding to it
        // would just log cell_null.
        if (r.state == ViewResultState.SUCCESS && v != null) {
            updateData(context, cyberContext, component, v)
        }
        return r
    }

    private fun renderTemplateInternal(
        context: Context,
        cyberContext: CyberContext,
        template: Template?
    ): ViewResult<View> {
        val ct = template?.componentType
        // A2UISurfaceHost needs an Activity, so any other Context type fails before init runs.
        val activity = context as? Activity ?: run {
            CyberLog.e("[A2UIRenderer][renderTemplate] FAIL reason=context_not_activity componentType=$ct biz=${cyberContext.biz}")
            return ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }
        // If lazy init fails, no host or slot is created for this render.
        if (!A2UIInitializer.awaitOrLazyInit(context)) {
            CyberLog.e("[A2UIRenderer][renderTemplate] FAIL reason=init_failed componentType=$ct biz=${cyberContext.biz}")
            return ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }

        val rootLayout = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val sm = try {
            // The host is created once per CyberContext and cached on it, so later renders in the
            // same context reuse it and only the first render pays for construction.
            cyberContext.a2uiSurfaceHost ?: A2UISurfaceHost(activity).also {
                cyberContext.a2uiSurfaceHost = it
            }
        } catch (e: Throwable) {
            CyberLog.e("[A2UIRenderer][renderTemplate] FAIL reason=surface_manager_create componentType=$ct err=${e.javaClass.simpleName}:${e.message}")
            A2UICrashGuard.report(blacklistKey(cyberContext, template), e)
            return ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }

        // Each call gets a fresh slot id from System.nanoTime(), so two renders never share a
        // slot, even for the same componentType and biz.
        val slot = sm.obtainSlot("slot-${System.nanoTime()}", ct, cyberContext.biz)
        if (slot == null) {
            CyberLog.e("[A2UIRenderer][renderTemplate] FAIL reason=slot_create componentType=$ct biz=${cyberContext.biz}")
            return ViewResult(buildErrorView(context, "渲染失败"), ViewResultState.FAIL)
        }

        slot.setAttachTarget(rootLayout)

        val cell = A2UICell(
            surfaceRoot = rootLayout,
            slot = slot
        )
        // updateData finds the cell through this tag, so a view that lacks it is logged as
        // cell_null and its data is never bound.
        rootLayout.setTag(R.id.cyber_a2ui_surface, cell)

        val finalView: View = if (isDebugOpen()) {
            FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(rootLayout)
                addView(
                    A2UIDebugView(
                        context = context,
                        cell = cell,
                        cyberContext = cyberContext
                    )
                )
                // The debug wrapper carries the same cell tag as the inner root, so a lookup from
                // the outer view still reaches the cell.
                setTag(R.id.cyber_a2ui_surface, cell)
            }
        } else {
            rootLayout
        }
        return ViewResult(finalView, ViewResultState.SUCCESS)
    }

    private fun updateDataInternal(
        context: Context,
        cyberContext: CyberContext,
        component: Component,
        view: View
    ) {
        val cell = view.findA2UICellInView()
        if (cell == null) {
            CyberLog.e("[A2UIRenderer][updateData] FAIL reason=cell_null componentType=${component.template?.componentType} biz=${cyberContext.biz}")
            return
        }
        ensureFed(
            context = context,
            cyberContext = cyberContext,
            component = component,
            cell = cell,
            stage = "BIND"
        )
    }
}
