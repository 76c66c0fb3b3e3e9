/*
 * Describes the header colours for a search-result page. Each value is optional and is often split
 * into an initial and a scrolled value. Readers go through the resolved properties and getters,
 * which fill unset values with fallbacks: lightness defaults to true, the scrolled value falls
 * back to the initial one, and fixed colours stand in where a getter must return a non-null Int.
 * Equality and hashing cover all ten constructor values, so two styles built from the same values
 * compare equal.
 */
package header.style

import com.alibaba.wireless.newsearch.result.theme.model.HeaderRenderMode

/**
 * 🎨 页头样式数据
 */
class HeaderStyle(
    val mode: HeaderRenderMode = HeaderRenderMode.DEFAULT,
    val isLight: Boolean? = null,
    val scrolledIsLight: Boolean? = null,
    val statusBarBackground: ColorPair = ColorPair(),
    val searchBarBackground: ColorPair = ColorPair(),
    val searchBarBorder: Int? = null,
    val tabBarText: ColorPair = ColorPair(),
    val tabBarIndicator: ColorPair = ColorPair(),
    val tabBarBackground: ColorPair = ColorPair(),
    val sortBarBackground: ColorPair = ColorPair()
) {
    companion object {
        /**
         * One shared all-unset instance, which empty() returns instead of allocating a new one.
         */
        val DEFAULT: HeaderStyle = HeaderStyle()

        /**
         * The all-unset style (DEFAULT).
         */
        fun empty(): HeaderStyle = DEFAULT
    }

    fun renderMode(): HeaderRenderMode = mode

    // 未设置时默认为 true
    val resolvedIsLight: Boolean
        get() = isLight ?: true

    /**
     * Unset scrolled lightness counts as light on its own terms and does not fall back to isLight.
     */
    val resolvedScrolledIsLight: Boolean
        get() = scrolledIsLight ?: true

    // 未设置时使用默认边框色
    val resolvedSearchBarBorder: Int
        get() = searchBarBorder ?: 0x0A000000

    fun getTabBarIndicatorColor(isScrolled: Boolean): Int {
        val indicatorDefault = 0xFFFF5B00.toInt()
        return if (isScrolled) {
            // The scrolled value falls back to the initial one, then to the fixed default. For
            // example, with scrolled unset and initial set, both states return the initial colour.
            tabBarIndicator.scrolled ?: (tabBarIndicator.initial ?: indicatorDefault)
        } else {
            tabBarIndicator.initial ?: indicatorDefault
        }
    }

    fun getTabBarTextColor(isScrolled: Boolean): Int? {
        return if (isScrolled) {
            // Unlike the indicator, there is no final default, so null reaches the caller when
            // neither value is set.
            tabBarText.scrolled ?: tabBarText.initial
        } else {
            tabBarText.initial
        }
    }

    /**
     * Compares field by field; ColorPair is a data class, so pairs compare by their two values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaderStyle) return false

        if (mode != other.mode) return false
        if (isLight != other.isLight) return false
        if (scrolledIsLight != other.scrolledIsLight) return false
        if (statusBarBackground != other.statusBarBackground) return false
        if (searchBarBackground != other.searchBarBackground) return false
        if (searchBarBorder != other.searchBarBorder) return false
        if (tabBarText != other.tabBarText) return false
        if (tabBarIndicator != other.tabBarIndicator) return false
        if (tabBarBackground != other.tabBarBackground) return false
        if (sortBarBackground != other.sortBarBackground) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals() checks with the 31 multiplier, mapping null to 0, so
        // equal styles get equal hashes.
        var result = mode.hashCode()
        result = 31 * result + (isLight?.hashCode() ?: 0)
        result = 31 * result + (scrolledIsLight?.hashCode() ?: 0)
        result = 31 * result + statusBarBackground.hashCode()
        result = 31 * result + searchBarBackground.hashCode()
        result = 31 * result + (searchBarBorder?.hashCode() ?: 0)
        result = 31 * result + tabBarText.hashCode()
        result = 31 * result + tabBarIndicator.hashCode()
        result = 31 * result + tabBarBackground.hashCode()
        result = 31 * result + sortBarBackground.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists every constructor value in declaration order, with each pair printed in its
        // data-class form.
        return "HeaderStyle(mode=$mode, isLight=$isLight, scrolledIsLight=$scrolledIsLight, statusBarBackground=$statusBarBackground, searchBarBackground=$searchBarBackground, searchBarBorder=$searchBarBorder, tabBarText=$tabBarText, tabBarIndicator=$tabBarIndicator, tabBarBackground=$tabBarBackground, sortBarBackground=$sortBarBackground)"
    }
}
