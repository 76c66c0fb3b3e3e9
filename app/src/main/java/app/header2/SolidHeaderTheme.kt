/*
 * Header strategy that fades the status, search, tab and sort bar backgrounds from their initial
 * to their scrolled colours as the page scrolls, using the progress from HeaderThemeUtils. At a
 * progress of 0.5 or more it switches light mode and tab colours to their scrolled values, and the
 * search box always gets a white fill.
 */
package app.header2

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay
import app.header.SearchBoxOverride
import com.alibaba.wireless.newsearch.result.theme.strategy.HeaderThemeStrategy
import header.style.ColorPair

object SolidHeaderTheme : HeaderThemeStrategy {

    override fun render(input: HeaderThemeInput): HeaderThemeOverlay {
        val style = input.style
        val progress = HeaderThemeUtils.computeScrollProgress(input.scroll)
        val isScrolled = progress >= 0.5f

        return HeaderThemeOverlay(
            statusBar = blendColors(style.statusBarBackground, progress),
            searchRow = blendColors(style.searchBarBackground, progress),
            tabBar = blendColors(style.tabBarBackground, progress),
            sortBar = blendColors(style.sortBarBackground, progress),
            isLight = if (isScrolled) style.scrolledIsLight else style.isLight,
            searchBox = SearchBoxOverride(
                stroke = style.resolvedSearchBarBorder,
                fill = Color.WHITE,
            ),
            tabForeground = HeaderThemeUtils.createHeaderSize(style, isScrolled),
        )
    }

    private fun blendColors(pair: ColorPair, progress: Float): Int {
        val initial = pair.initial ?: 0xFFF3F4F6.toInt()
        // Without a scrolled colour the bar keeps its initial colour at every progress, and
        // without an initial colour a fixed fallback colour is used.
        val scrolled = pair.scrolled ?: initial
        return ColorUtils.blendARGB(initial, scrolled, progress)
    }
}
