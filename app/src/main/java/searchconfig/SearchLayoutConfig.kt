package searchconfig

import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel

/**
 * Sizes and background of the AI search result page, as the search result theme defines them.
 */
object SearchLayoutConfig {
    fun statusBarHeight(): Int = ThemeViewModel.getStatusBarHeight()

    fun titleBarHeight(): Int = ThemeViewModel.getTitleBarHeight()

    fun backgroundColor(): Int = ThemeViewModel.getAiLightBackgroundColr()

    /** Height of the camera icon in the title, the height of the search box content. */
    fun iconHeight(): Int = ThemeViewModel.getSearchBoxContentHeight()

    /** Height of the whole result page header: status bar, quick bar, title bar and filter bar. */
    fun headerHeight(): Int = ThemeViewModel.getCommonHeaderHeight()

    /** Extra scroll past the header before the preference bar folds: one title bar height. */
    fun headerOffset(): Int = ThemeViewModel.getTitleBarHeight()
}
