/*
 * Decides how each update for one surface is streamed to the host's surface manager, and returns a
 * path label naming the choice: rejected, data-only, deduplicated, created or updated in place.
 * The first full feed sends a createSurface command, then the data model, then the components.
 * Later feeds with unchanged components send only the data model. markError clears the feed state,
 * so the next full feed creates the surface again.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import android.os.SystemClock
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.model.Component
import com.amap.agenui.render.surface.Surface

class A2UISurface(
    val surfaceId: String,
    val host: A2UISurfaceHost,
    val componentType: String?,
    val biz: String?
) {
    var currentSurface: Surface? = null
    var attachTarget: FrameLayout? = null

    /**
     * Set only by a full feed with components and cleared by markError; data-only feeds are
     * rejected while it is false.
     */
    private var hasFedOnce: Boolean = false
    private var lastComponentsJson: String? = null
    var lastUpdateJson: String? = null

    /**
     * Controls whether the createSurface command is sent. It becomes true on the first full feed
     * and false again after markError.
     */
    private var surfaceAlive: Boolean = false
    /**
     * Counts CREATE paths and is never reset, so after one markError and a new full feed it reads
     * 2.
     */
    var createFeedCount: Int = 0
        private set

    var lastBoundData: JSONObject? = null
    internal var lastFedRole: A2UIRenderRole? = null

    var lastMirrorKey: String? = null

    var lastFeedUptimeMs: Long = 0L

    var placeholderSinceUptimeMs: Long = 0L

    var debugLastBoundComponent: Component? = null
    var debugLastComponentsJson: String? = null
    var debugLastDataModelJson: String? = null

    /**
     * 初始化契约：返回 v0.9 的 createSurface 指令。
     */
    private fun buildCreateSurfaceJson(surfaceId: String): String {
        return "{\"version\":\"v0.9\",\"createSurface\":{\"surfaceId\":\"$surfaceId\",\"catalogId\":\"https://a2ui.org/specification/v0_9/standard_catalog.json\",\"animated\":false}}"
    }

    fun everFed(): Boolean = hasFedOnce

    /**
     * 向 SurfaceManager 推送组件/数据，返回本次所走的路径标识。
     */
    fun feed(
        componentsJson: String?,
        dataModelJson: String?,
        normalizedJson: String
    ): String {
        val surfaceManager = host.surfaceManager
        // A null componentsJson means a data-only update, which needs an earlier full feed.
        if (componentsJson == null) {
            if (!hasFedOnce) {
                CyberLog.e("[A2UISurface][feed] FAIL reason=data_only_before_first_feed sid=$surfaceId")
                return "DATA_ONLY_REJECTED"
            }
            if (dataModelJson != null) {
                surfaceManager.beginTextStream()
                surfaceManager.receiveTextChunk(dataModelJson)
                surfaceManager.endTextStream()
                lastUpdateJson = normalizedJson
                return "DATA_ONLY"
            }
            return "DATA_ONLY_EMPTY"
        }
        // Same components with a new data model stream only the data. If normalizedJson also
        // equals the last one, nothing is sent and DEDUP_SKIP is returned.
        if (hasFedOnce && dataModelJson != null && componentsJson == lastComponentsJson) {
            if (normalizedJson == lastUpdateJson) {
                return "DEDUP_SKIP"
            }
            surfaceManager.beginTextStream()
            surfaceManager.receiveTextChunk(dataModelJson)
            surfaceManager.endTextStream()
            lastUpdateJson = normalizedJson
            return "DATA_ONLY_AUTO"
        }
        // Everything goes into one stream in this order: createSurface if needed, then the data
        // model, then the components.
        surfaceManager.beginTextStream()
        val path: String
        if (!surfaceAlive) {
            surfaceManager.receiveTextChunk(buildCreateSurfaceJson(surfaceId))
            surfaceAlive = true
            createFeedCount++
            path = "CREATE"
        } else {
            path = "UPDATE_IN_PLACE"
        }
        if (dataModelJson != null) {
            surfaceManager.receiveTextChunk(dataModelJson)
        }
        surfaceManager.receiveTextChunk(componentsJson)
        surfaceManager.endTextStream()
        hasFedOnce = true
        lastUpdateJson = normalizedJson
        // Kept so the next feed can be compared against it and take the DATA_ONLY_AUTO path.
        lastComponentsJson = componentsJson
        lastFeedUptimeMs = SystemClock.uptimeMillis()
        return path
    }

    /**
     * Leaves createFeedCount, lastMirrorKey, the timestamps and attachTarget as they are.
     */
    fun markError() {
        surfaceAlive = false
        hasFedOnce = false
        lastUpdateJson = null
        lastComponentsJson = null
        lastBoundData = null
        lastFedRole = null
        debugLastBoundComponent = null
        debugLastComponentsJson = null
        debugLastDataModelJson = null
    }

    /**
     * 首次 feed 门控：尚未成功 feed 过（或 markError 之后）返回 true。
     */
    fun needsInitialFeed(): Boolean = !hasFedOnce
}
