package app.header

/**
 * How far the search header has scrolled: offset is the list's scroll (0 at the top, negative as
 * it scrolls up) and range the distance over which the header collapses.
 */
data class ScrollState(val offset: Int, val range: Int)
