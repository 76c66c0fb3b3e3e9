/*
 * Shows an A2UISurface's rendered root view inside a FrameLayout, or a rounded grey placeholder
 * while the surface has no root yet. bind records the surface as current and points its
 * attachTarget at this container. onRecycled and a role change through setRenderRole clear that
 * link only while the surface still targets this container, so a cell that has since taken the
 * surface over keeps it. The placeholder height comes from a per-componentType cache in the
 * companion, which is shared by every cell and only ever grows.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.v2.common.CyberLog

class A2UICell(val container: FrameLayout, ownedSurface: A2UISurface? = null) {

    /**
     * 当前正在显示的 Surface（如果有）。
     */
    var current: A2UISurface? = null
        private set

    /**
     * Cell 自持有的 Surface，可为 null。
     */
    var ownedSurface: A2UISurface? = ownedSurface
        internal set

    /**
     * Cell 渲染语义（默认 NORMAL）。
     */
    private var renderRole: A2UIRenderRole = A2UIRenderRole.NORMAL

    private val placeholderBackground by lazy {
        GradientDrawable().apply {
            setColor(PLACEHOLDER_COLOR)
            cornerRadius = PLACEHOLDER_CORNER_DP * container.resources.displayMetrics.density
        }
    }

    /**
     * Returns true when the surface's root view was attached and false when the placeholder is
     * shown. When a different surface arrives, the old one's attachTarget is released only if it
     * still points at this container.
     */
    fun bind(surface: A2UISurface): Boolean {
        if (current !== surface) {
            if (current?.attachTarget === container) {
                current?.attachTarget = null
            }
            current = surface
        }
        // Set on every bind, even for the same surface, so the target is re-asserted after another
        // cell may have changed it.
        surface.attachTarget = container

        val root = surface.currentSurface?.container
        val hasContent = if (root != null) {
            A2UISurfaceHost.ensureAttached(root, container)
            // Clears the placeholder's minimum height and background so they do not linger around
            // real content.
            container.minimumHeight = 0
            if (container.background != null) {
                container.background = null
            }
            // Zero marks the surface as no longer waiting on a placeholder.
            surface.placeholderSinceUptimeMs = 0L
            true
        } else {
            // Drops any root view left from an earlier bind before the placeholder is shown.
            container.removeAllViews()
            container.background = placeholderBackground
            val cached = getCachedHeight(surface.componentType)
            // With no cached height at density 3, the placeholder is 96 * 3 = 288 px tall.
            container.minimumHeight = if (cached > 0) cached else defaultPlaceholderPx(container)
            // Only the first placeholder bind stamps the time, so repeated binds keep the original
            // start.
            if (surface.placeholderSinceUptimeMs == 0L) {
                surface.placeholderSinceUptimeMs = SystemClock.uptimeMillis()
            }
            false
        }
        return hasContent
    }

    /**
     * Returns true only when the role actually changes; a bound surface is unbound first so it
     * does not carry over to the new role.
     */
    internal fun setRenderRole(role: A2UIRenderRole): Boolean {
        if (renderRole == role) return false
        // 若发生语义切换，清理旧 cell 的绑定
        if (current != null) {
            onRecycled()
        }
        renderRole = role
        return true
    }

    internal fun getRenderRole(): A2UIRenderRole = renderRole

    fun onRecycled() {
        CyberLog.d("[CYBER_STICKY_TRACE][CELL_RECYCLED] cell=${System.identityHashCode(this)} role=$renderRole sid=${current?.surfaceId}")
        if (current?.attachTarget === container) {
            current?.attachTarget = null
        }
        current = null
    }

    companion object {
        private const val DEFAULT_PLACEHOLDER_DP = 96
        private const val PLACEHOLDER_COLOR = 0xFFF5F6F8.toInt()
        private const val PLACEHOLDER_CORNER_DP = 8f

        private fun defaultPlaceholderPx(view: FrameLayout): Int {
            val density = view.resources.displayMetrics.density
            return (DEFAULT_PLACEHOLDER_DP * density).toInt()
        }

        /**
         * Keyed by componentType and shared by all cells in the process.
         */
        private val heightCache = HashMap<String, Int>()

        /**
         * A null type or an unseen type gives 0, which makes bind fall back to the default
         * placeholder height.
         */
        fun getCachedHeight(componentType: String?): Int {
            if (componentType == null) return 0
            return heightCache[componentType] ?: 0
        }

        fun updateCachedHeight(componentType: String, height: Int) {
            // Keeps the largest height seen, so 300 then 200 leaves 300; values of zero or less
            // are ignored.
            if (height > 0 && height > (heightCache[componentType] ?: 0)) {
                heightCache[componentType] = height
            }
        }
    }

}
