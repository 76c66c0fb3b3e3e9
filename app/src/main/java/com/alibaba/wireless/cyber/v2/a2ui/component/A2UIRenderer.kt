package com.alibaba.wireless.cyber.v2.a2ui.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.a2ui.guard.A2UICrashGuard
import com.alibaba.wireless.cyber.v2.a2ui.init.A2UIInitializer
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.A2UIPayload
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
        // A2UISurfaceHost needs an Activity: the context itself or the one it wraps (a list's
        // render context wraps its page); with none, the render fails before init runs.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as? Activity ?: run {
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

        slot.attachTarget = rootLayout

        val cell = A2UICell(
            container = rootLayout,
            ownedSurface = slot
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
        val cell = findA2UICellInView(view)
        if (cell == null) {
            CyberLog.e("[A2UIRenderer][updateData] FAIL reason=cell_null componentType=${component.template?.componentType} biz=${cyberContext.biz}")
            return
        }
        ensureFed(
            context = context,
            cyberContext = cyberContext,
            component = component,
            cell = cell,
            src = "BIND"
        )
    }
}

/**
 * Builds the composite surface-item key `type#id#roleSuffix`. When the
 * component has no id, `data@<identity hash of the data>` stands in for it.
 * The role suffix keeps surfaces of different roles under different keys.
 */
internal fun buildA2UISurfaceItemKey(
    componentType: String?,
    componentId: String?,
    dataIdentity: Int,
    role: A2UIRenderRole,
): String {
    // An empty id counts as missing. The fallback name uses the identity hash of the data object,
    // so only the very same object maps to the same key. For example, type "card", no id, hash 42
    // and a role suffix "n" give "card#data@42#n".
    val name = componentId?.takeIf { it.isNotEmpty() } ?: "data@$dataIdentity"
    return "$componentType#$name#${role.keySuffix}"
}

/**
 * Wraps a copy of `updateDataModel` (retargeted to [surfaceId]) into a
 * versioned update message; null when the data carries no data model or the
 * copy cannot be built.
 */
private fun buildA2UIDataModelJson(data: JSONObject, surfaceId: String): String? {
    val dataModel = data.getJSONObject("updateDataModel") ?: return null
    return try {
        val version = data.getString("version") ?: "v0.9"
        // The clone is what gets retargeted, so the caller's data never receives the surfaceId.
        val copy = dataModel.clone() as JSONObject
        copy["surfaceId"] = surfaceId
        "{\"version\":\"$version\",\"updateDataModel\":${copy.toJSONString()}}"
    } catch (e: Throwable) {
        null
    }
}

/**
 * Builds the per-render payload. Incoming `updateComponents` wins over
 * [rememberedComponents]; a components object without a `components` array
 * yields no payload. The component count is -1 when there is no components
 * object.
 */
internal fun buildFallbackA2UIPayload(
    data: JSONObject,
    surfaceId: String,
    rememberedComponents: JSONObject? = null,
): A2UIPayload? {
    val incomingComponents = data.getJSONObject("updateComponents")
    val incomingDataModel = data.getJSONObject("updateDataModel")
    if (incomingComponents == null && incomingDataModel == null) return null
    // An incoming components object that lacks its array rejects the whole payload. It does not
    // fall back to the remembered components.
    if (incomingComponents != null && incomingComponents.getJSONArray("components") == null) return null
    val components = incomingComponents ?: rememberedComponents
    if (components != null && components.getJSONArray("components") == null) return null
    val version = data.getString("version") ?: "v0.9"
    val componentsJson = if (components != null) {
        val copy = components.clone() as JSONObject
        copy["surfaceId"] = surfaceId
        "{\"version\":\"$version\",\"updateComponents\":${copy.toJSONString()}}"
    } else {
        null
    }
    var dataModelJson: String? = null
    if (incomingDataModel != null) {
        val copy = incomingDataModel.clone() as JSONObject
        copy["surfaceId"] = surfaceId
        dataModelJson = "{\"version\":\"$version\",\"updateDataModel\":${copy.toJSONString()}}"
    }
    // A count of -1 means there is no components object at all, so the payload carries only a data
    // model.
    val count = components?.getJSONArray("components")?.size ?: -1
    return A2UIPayload(componentsJson, dataModelJson, count)
}

// ----------------------------------------------------------------------
// Pure A2UI rendering
//
// ensureFed: resolves the surface for a component (preset, warm pool or the
// cell's own), builds the payload from a cached structure template when the
// component count matches or from the fallback builder otherwise, dedups it
// against the last feed and feeds the surface. Every outcome is a log line.
//
// [requestedRole] is used when the cell carries no render role of its own.
// [presetSurface] attaches a pre-built surface directly instead of the
// cell's owned surface.
// ----------------------------------------------------------------------

/**
 * Same-data rebind skip decision: skips only when the very same data object
 * is rebound under the same role that last fed the surface.
 *
 * [lastBoundData] is the data the surface last bound; `null` never skips.
 */
internal fun canSkipRoleAwareRebind(
    data: JSONObject,
    lastBoundData: JSONObject?,
    role: A2UIRenderRole,
    lastFedRole: A2UIRenderRole?,
): Boolean = data === lastBoundData && role === lastFedRole

internal fun ensureFed(
    context: Context,
    cyberContext: CyberContext,
    component: Component,
    cell: A2UICell?,
    src: String,
    presetSurface: A2UISurface? = null,
    requestedRole: A2UIRenderRole = A2UIRenderRole.NORMAL,
): A2UISurface? {
    val t0 = System.nanoTime()
    val compType = component.template?.componentType
    // The cell's own role wins over requestedRole. The item key and the skip decision both depend
    // on this role.
    val role = cell?.getRenderRole() ?: requestedRole
    val cfg = component.data
    if (cfg == null || cfg.isEmpty()) {
        CyberLog.e("[A2UIRenderer][ensureFed] SKIP reason=empty_data componentType=$compType src=$src")
        return null
    }
    // The structure is remembered before the host check. A bind that fails for lack of a host
    // still records it for later fallback builds.
    cyberContext.a2uiStructureCache.remember(component)
    val host: A2UISurfaceHost = cyberContext.a2uiSurfaceHost ?: run {
        CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=no_host componentType=$compType src=$src")
        return null
    }

    // Surface selection: an explicit preset wins; otherwise the cell's owned
    // surface, swapped for a warm pool surface while it still needs its
    // initial feed.
    val itemKey = buildA2UISurfaceItemKey(compType, component.componentId, System.identityHashCode(cfg), role)
    var surface: A2UISurface? = presetSurface
    if (presetSurface == null && cell != null) {
        val owned = cell.ownedSurface ?: run {
            CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=no_slot componentType=$compType src=$src")
            return null
        }
        // The warm surface replaces the owned shell only while the shell has never been fed. A
        // shell that has been fed keeps its own state.
        surface = if (owned.needsInitialFeed()) {
            val warm = host.takeWarm(itemKey)
            if (warm != null) {
                host.discardShell(owned)
                cell.ownedSurface = warm
                CyberLog.d("[A2UI_PERF][WARM] hit fed=${warm.everFed()} sid=${warm.surfaceId} type=$compType")
                warm
            } else owned
        } else owned
    }
    val s = surface ?: run {
        CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=no_surface componentType=$compType src=$src")
        return null
    }
    val pid = s.surfaceId
    val bindPath = if (cell == null) "NONE"
    else if (cell.bind(s)) "SDK" else "PLACEHOLDER"
    // This check comes after the bind, so a skipped rebind still attaches the surface to the cell.
    if (canSkipRoleAwareRebind(cfg, s.lastBoundData, role, s.lastFedRole)) {
        host.recordPoolBind("ATTACH_ONLY", bindPath == "PLACEHOLDER")
        if (isDebugOpen()) {
            s.debugLastBoundComponent = component
        }
        CyberLog.d(
            "[A2UI_PERF][BIND] src=$src path=ATTACH_ONLY attach=$bindPath slot=true " +
                "totalMs=${(System.nanoTime() - t0) / 1_000_000} sid=$pid type=$compType",
        )
        return s
    }

    // ---- Build payload: template clone (structure match) or fallback ----
    val tb = System.nanoTime()
    val dataOnlyUpdate = isA2UIDataOnlyUpdate(cfg)
    val isPin = component.template?.styleBinding?.get("layoutType") == "pin"
    val aVer = cfg.getString("a2uiVersion") ?: ""
    val tplKey = "$compType#$aVer#${role.keySuffix}"
    // Pinned components and components without a type never use a cached template. They are also
    // never stored as one.
    val tpl = if (isPin || compType == null) null else host.structureTemplates[tplKey]
    val incoming = cfg.getJSONObject("updateComponents")
    val incomingLen = incoming?.getJSONArray("components")?.size ?: -1

    var componentsJson: String? = null
    var dataModelJson: String? = null
    var usedTemplate = false
    if (tpl != null && tpl.matchesCount(incomingLen)) {
        componentsJson = tpl.jsonFor(pid)
        dataModelJson = buildA2UIDataModelJson(cfg, pid)
        // A template only supplies structure. Without a data model the template result is
        // discarded and the fallback builder runs instead.
        if (dataModelJson != null) usedTemplate = true else componentsJson = null
    }
    if (!usedTemplate) {
        val fb = buildFallbackA2UIPayload(cfg, pid, cyberContext.a2uiStructureCache.resolve(component))
        if (fb == null) {
            CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=no_payload componentType=$compType src=$src")
            return s
        }
        componentsJson = roleAwareComponentsJson(component, fb.componentsJson, role)
        dataModelJson = fb.dataModelJson
        // Remember the built structure so later binds of this type and
        // version can clone it instead of rebuilding.
        if (!isPin && compType != null && !componentsJson.isNullOrEmpty() && fb.componentCount > 0) {
            // Only structures with at least one component are cached. The stored count is what
            // later lookups compare the incoming length against.
            host.structureTemplates[tplKey] =
                A2UIStructureTemplate(componentsJson, pid, fb.componentCount)
        }
    }
    val buildMs = (System.nanoTime() - tb) / 1_000_000
    // Reaching here with neither part means the template and the fallback both produced nothing
    // usable.
    if (componentsJson.isNullOrEmpty() && dataModelJson.isNullOrEmpty()) {
        CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=no_payload surfaceId=$pid componentType=$compType src=$src")
        return s
    }

    // ---- Dedup ----
    val updateJson = if (usedTemplate) "tpl:$tplKey:$incomingLen\n${dataModelJson ?: ""}"
    else "${componentsJson ?: ""}\n${dataModelJson ?: ""}"
    if (updateJson == s.lastUpdateJson) {
        s.lastBoundData = cfg
        s.lastFedRole = role
        host.recordPoolBind("DEDUP_SAME", bindPath == "PLACEHOLDER")
        if (isDebugOpen()) {
            s.debugLastBoundComponent = component
        }
        CyberLog.d(
            "[A2UI_PERF][BIND] src=$src path=DEDUP_SAME attach=$bindPath slot=true " +
                "buildMs=$buildMs totalMs=${(System.nanoTime() - t0) / 1_000_000} sid=$pid type=$compType",
        )
        return s
    }
    // This check comes after dedup. incomingLen is -1 when the structure comes from the remembered
    // components, so only an explicitly empty incoming array fails here.
    if (!componentsJson.isNullOrEmpty() && incomingLen == 0) {
        CyberLog.e("[A2UIRenderer][ensureFed] FAIL reason=components_array_empty componentType=$compType src=$src")
        return s
    }

    // Drop any previous pin-mirror registration of this surface before the
    // new feed; it is registered again below when the component is pinned.
    s.lastMirrorKey?.let { host.pinMirrors.unregisterIfMatch(it, role, s) }
    // This is cleared even when the lookup finds no match, so a stale key is never unregistered
    // twice.
    s.lastMirrorKey = null

    // A surface that has not been fed yet needs a create slot. Without one, the feed is retried
    // later and lastMirrorKey has already been cleared.
    if (s.needsInitialFeed() && !host.tryAcquireCreateSlot()) {
        CyberLog.d("[A2UI_PERF][BIND] src=$src path=CREATE_THROTTLED attach=$bindPath slot=true sid=$pid type=$compType")
        val body = Runnable {
            // Retry only while the cell still shows this surface.
            if (cell == null || cell.current === s) ensureFed(context, cyberContext, component, cell, src, presetSurface, requestedRole)
        }
        // Repost on the cell's view when there is one, else on the host's main thread.
        if (cell != null) cell.container.post(body) else host.postOnMain(body)
        return s
    }

    // ---- Feed ----
    val previousData = s.lastBoundData
    val tf = System.nanoTime()
    val path = s.feed(componentsJson?.takeIf { it.isNotEmpty() }, dataModelJson, updateJson)
    val feedMs = (System.nanoTime() - tf) / 1_000_000
    host.recordPoolBind(path, bindPath == "PLACEHOLDER")
    // createFeedCount above 1 means this surface went through the create path again.
    if (path == "CREATE" && s.createFeedCount > 1) {
        CyberLog.d("[A2UI_PERF][SLOT] RECREATE n=${s.createFeedCount} sid=$pid type=$compType")
    }
    CyberLog.d(
        "[A2UI_PERF][BIND] src=$src path=$path attach=$bindPath slot=true tpl=$usedTemplate " +
            "buildMs=$buildMs feedMs=$feedMs totalMs=${(System.nanoTime() - t0) / 1_000_000} kb=${updateJson.length / 1024} sid=$pid type=$compType",
    )
    if (path == "CREATE") {
        host.noteFirstBind()
        CyberLog.d("[A2UI_PERF][BIND_FULL] tplHit=$usedTemplate buildMs=$buildMs feedMs=$feedMs kb=${updateJson.length / 1024} sid=$pid type=$compType")
    }
    // A rejected data-only feed changed nothing, so nothing is recorded for it.
    if (path != "DATA_ONLY_REJECTED") {
        s.lastBoundData = cfg
        s.lastFedRole = role
        if (isDebugOpen()) {
            s.debugLastBoundComponent = component
            s.debugLastComponentsJson = componentsJson
            s.debugLastDataModelJson = dataModelJson
        }
        // A pinned component registers its surface under the item key so
        // the mirror fan-out below can find it.
        if (isPin) {
            host.pinMirrors.register(itemKey, role, s)
            s.lastMirrorKey = itemKey
        }
    }

    // ---- Pin-mirror fan-out ----
    // A data-only update is forwarded, retargeted to the mirror surface's
    // own id, to the surface registered under the mirrored role, unless the
    // mirror already shows the same update.
    if (dataOnlyUpdate) {
        mirroredRoleForDataOnly(component, role)?.let { mirrorRole ->
            host.pinMirrors.lookup(itemKey, mirrorRole)?.let { mirror ->
                if (mirror !== s) {
                    val forwarded = retargetA2UIDataModel(dataModelJson, mirror.surfaceId)
                    // The forwarded string is used as its own dedup key, so an identical update is
                    // never fed to the mirror twice.
                    if (forwarded != null && forwarded != mirror.lastUpdateJson) {
                        mirror.feed(null, forwarded, forwarded)
                        mirror.lastBoundData = cfg
                        mirror.lastFedRole = mirrorRole
                        host.recordPoolMirror()
                    }
                }
            }
        }
    }
    return s
}
