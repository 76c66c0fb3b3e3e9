/*
 * Keeps the latest header theme input and, for each upstream setter, merges the new value into a
 * copy of that input. The merged input is rendered and sent to the callback only when it differs
 * from the stored one. Rendering uses the strategy that HeaderThemeUtils.resolveThemeStrategy
 * picks for that input. The constructor emits EMPTY once, and disable() emits EMPTY again, after
 * which every setter returns early. Scroll updates reuse a cached collapse range while the header
 * height stays the same.
 */
package com.alibaba.wireless.newsearch.result.theme

import android.graphics.Color
import com.alibaba.wireless.newsearch.result.theme.model.HeaderRenderMode
import header.style.HeaderStyle
import app.header2.HeaderThemeUtils
import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay
import app.header.ScrollState

/**
 * 搜索结果页 header 主题外壳。
 *
 * 接收上游输入，按 mode 调对应策略的 render，并通过回调输出渲染结果。
 */
class HeaderThemeController(
    private val renderCallback: (HeaderThemeOverlay) -> Unit,
    private val collapseRangeSource: CollapseRangeSource,
    enabled: Boolean,
) {

    interface CollapseRangeSource {
        fun measureCollapseRange(): Int
        fun getHeaderHeight(): Int
    }

    private var state = HeaderThemeInput(enabled = enabled)
    private var released = false

    // collapseRange 缓存：scroll 高频触发时避免反复 UI 线程 measure
    private var cachedHeaderHeight = -1
    private var cachedCollapseRange = 0

    init {
        // 初始下发默认样式
        renderCallback(HeaderThemeOverlay.EMPTY)
    }

    /** 渲染入口。状态变化才下发，避免 scroll 高频触发重复绘制 */
    private fun dispatch(newState: HeaderThemeInput) {
        // Inputs are compared by equality, so a setter that produces an input equal to the stored
        // one emits nothing; this includes repeating a scroll offset.
        if (newState == state) return
        state = newState
        val overlay = HeaderThemeUtils.resolveThemeStrategy(newState).render(newState)
        renderCallback(overlay)
    }

    // ────────────── 输入入口 ──────────────

    fun setScrollOffset(scroll: Int) {
        if (released || !state.enabled) return
        // collapseRange 缓存：headerHeight 不变时直接复用，避免反复 measure
        val headerHeight = collapseRangeSource.getHeaderHeight()
        // The starting height of -1 forces a measure on the first scroll. If the measured range is
        // 0 or negative, it is measured again on every scroll until it becomes positive.
        val collapseRange = if (headerHeight != cachedHeaderHeight || cachedCollapseRange <= 0) {
            cachedHeaderHeight = headerHeight
            collapseRangeSource.measureCollapseRange().also { cachedCollapseRange = it }
        } else {
            cachedCollapseRange
        }
        dispatch(state.copy(scroll = ScrollState(scroll, collapseRange)))
    }

    fun setHeaderStyle(headerStyle: HeaderStyle, reasoningBarVisible: Boolean) {
        if (released || !state.enabled) return
        dispatch(
            state.copy(
                style = headerStyle,
                reasoningBar = reasoningBarVisible,
            ),
        )
    }

    fun setHeaderAlpha(backgroundColor: Int) {
        if (released || !state.enabled) return
        // 取背景色的 alpha，归一化到 0..1
        val alpha = Color.alpha(backgroundColor) / 255f
        dispatch(state.copy(legacyBackgroundAlpha = alpha))
    }

    fun setBackgroundUrl(url: String?) {
        if (released || !state.enabled) return
        dispatch(state.copy(summaryBackgroundUrl = url))
    }

    /**
     * 释放后，set* 调用不再触发 renderCallback。
     */
    fun disable() {
        // A second call returns here, so EMPTY is emitted only once.
        if (released) return
        released = true
        // 释放时下发一次默认 overlay，不改动 state
        val defaultOverlay = HeaderThemeOverlay.EMPTY
        renderCallback(defaultOverlay)
    }

    /**
     * Reads the stored input, which disable() leaves untouched, so the result still reflects the
     * last style set before release.
     */
    fun hasCustomTheme(): Boolean =
        state.enabled && state.style.renderMode() != HeaderRenderMode.DEFAULT
}
