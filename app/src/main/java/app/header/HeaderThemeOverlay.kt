/*
 * Per-region header colors and overrides, each nullable and defaulting to null.
 */
package app.header

data class HeaderThemeOverlay(
    val statusBar: Int? = null,
    val searchRow: Int? = null,
    val tabBar: Int? = null,
    val sortBar: Int? = null,
    val isLight: Boolean? = null,
    val searchBox: SearchBoxOverride? = null,
    val tabForeground: TabForeground? = null,
) {
    companion object {
        /**
         * Shared instance with every field null.
         */
        val EMPTY = HeaderThemeOverlay()
    }
}
