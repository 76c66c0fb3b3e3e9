/*
 * Search box colors: fill may be null, stroke is required.
 */
package app.header

data class SearchBoxOverride(
    val fill: Int?,
    val stroke: Int,
)
