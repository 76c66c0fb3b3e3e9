/*
 * Shared helpers for the header theme strategies: choosing a strategy from the input, turning a
 * scroll state into a 0..1 progress, and building tab colours for the scrolled or unscrolled
 * state.
 */
package app.header2

import app.header.HeaderThemeInput
import app.header.ScrollState
import app.header.TabForeground
import com.alibaba.wireless.newsearch.result.theme.model.HeaderRenderMode
import com.alibaba.wireless.newsearch.result.theme.strategy.HeaderThemeStrategy
import header.style.HeaderStyle

object HeaderThemeUtils {

    fun resolveThemeStrategy(input: HeaderThemeInput): HeaderThemeStrategy {
        return when {
            !input.enabled -> DefaultHeaderTheme
            // SOLID only qualifies with no summary background URL and no reasoning bar; a SOLID
            // style with either of them falls through to the default strategy.
            input.style.mode == HeaderRenderMode.SOLID
                && input.summaryBackgroundUrl == null
                && !input.reasoningBar -> SolidHeaderTheme
            input.style.mode == HeaderRenderMode.SUMMARY_IMMERSIVE -> ImmersiveHeaderTheme
            else -> DefaultHeaderTheme
        }
    }

    fun computeScrollProgress(scroll: ScrollState): Float {
        if (scroll.range <= 0 || scroll.offset >= 0) return 0f
        val fraction = (-scroll.offset.toFloat() / scroll.range).coerceIn(0f, 1f)
        // Remaps the 0.15..0.85 part of the range onto 0..1: with range 200, offset -100 gives
        // 0.5, offset -30 gives 0 and offset -170 gives 1.
        return ((fraction - 0.15f) / (0.85f - 0.15f)).coerceIn(0f, 1f)
    }

    fun createHeaderSize(style: HeaderStyle, isScrolled: Boolean): TabForeground {
        return TabForeground(
            indicatorColor = style.getTabBarIndicatorColor(isScrolled),
            textColor = style.getTabBarTextColor(isScrolled),
        )
    }
}
