package app.header2

import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay
import app.header.SearchBoxOverride
import com.alibaba.wireless.newsearch.result.theme.strategy.HeaderThemeStrategy

object ImmersiveHeaderTheme : HeaderThemeStrategy {

    override fun render(input: HeaderThemeInput): HeaderThemeOverlay {
        val style = input.style
        // Scrolled state comes from legacyBackgroundAlpha, not computeScrollProgress. No
        // background colours are set, and the search text colour stays null.
        val isScrolled = input.legacyBackgroundAlpha >= 0.5f

        return HeaderThemeOverlay(
            statusBarContentLight = if (isScrolled) style.isScrolledLight else style.isLight,
            searchBox = SearchBoxOverride(
                borderColor = style.searchBarBorder,
                textColor = null,
            ),
            tabForeground = HeaderThemeUtils.createHeaderSize(style, isScrolled),
        )
    }
}
