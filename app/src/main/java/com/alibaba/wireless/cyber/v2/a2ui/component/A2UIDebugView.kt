/*
 * Debug entry button that sits centred in an A2UI cell. When clicked, it snapshots what the cell
 * is currently showing into the "cyber_info_cache" container cache under three entries:
 * page_protocol, protocol and data. It then opens the component info screen within this app's
 * package, passing the component's name and version. Any value that is missing is written as an
 * empty string.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.DebugEntranceView
import com.alibaba.wireless.util.AppUtil
import java.util.Locale

/**
 * A2UI 组件的调试查看器，
 * 显示componentType对应的name\version
 */
class A2UIDebugView(
    context: Context,
    private val cell: A2UICell,
    private val cyberContext: CyberContext?
) : DebugEntranceView(context, "查看数据") {

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // Everything is read when the button is clicked, so the snapshot reflects whichever
        // surface the cell holds at that moment.
        setOnClickListener {
            //用组件信息界面替代
            val current = cell.current
            val lastBoundComponent = current?.debugLastBoundComponent
            val cache = ContainerCacheFacade("cyber_info_cache")
            val protocol = cyberContext?.protocol
            cache.put("page_protocol", protocol?.let { JSON.toJSONString(it, true) } ?: "")
            val surfaceIdStr = current?.surfaceId
            // Prefers the last bound component's template type and falls back to the surface's own
            // componentType.
            val componentTypeStr = lastBoundComponent?.template?.componentType ?: current?.componentType
            // Locale.ROOT keeps the lowercasing independent of the device locale, so NORMAL
            // becomes "normal" everywhere.
            val renderRoleStr = cell.getRenderRole().name.lowercase(Locale.ROOT)
            cache.put(
                "protocol",
                buildA2UIDebugInfoJson(
                    surfaceId = surfaceIdStr,
                    componentType = componentTypeStr,
                    role = renderRoleStr,
                    componentsJson = current?.debugLastComponentsJson,
                    dataModelJson = current?.debugLastDataModelJson
                )
            )
            cache.put("data", lastBoundComponent?.data?.let { JSON.toJSONString(it, true) } ?: "")
            val intent = Intent("com.alibaba.cyber.component.info").apply {
                putExtra("name", lastBoundComponent?.template?.componentType)
                putExtra("version",lastBoundComponent?.template?.version)
                // Required because the activity is started from the application context rather
                // than from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Limits intent resolution to this app's own package.
                setPackage(AppUtil.getPackageName())
            }
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
        }
    }
}
