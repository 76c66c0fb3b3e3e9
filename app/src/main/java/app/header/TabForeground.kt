/*
 * Tab colors: text color may be null, indicator color is required.
 */
package app.header

data class TabForeground(
    val textColor: Int?,
    val indicatorColor: Int,
)
