package app.header2

import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay
import app.header.SearchBoxOverride
import com.alibaba.wireless.newsearch.result.theme.strategy.HeaderThemeStrategy

object ImmersiveHeaderTheme : HeaderThemeStrategy {

    override fun render(input: HeaderThemeInput): HeaderThemeOverlay {
        val style = input.style
        // Scrolled state comes from legacyBackgroundAlpha, not computeScrollProgress. No
        // background colours are set, and the search box fill stays null.
        val isScrolled = input.legacyBackgroundAlpha >= 0.5f

        return HeaderThemeOverlay(
            isLight = if (isScrolled) style.scrolledIsLight else style.isLight,
            searchBox = SearchBoxOverride(
                stroke = style.resolvedSearchBarBorder,
                fill = null,
            ),
            tabForeground = HeaderThemeUtils.createHeaderSize(style, isScrolled),
        )
    }
}
