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
}
