/*
 * Holds a colour for the unscrolled and scrolled states, where null means unset.
 */
package header.style

data class ColorPair(
    val initial: Int? = null,
    val scrolled: Int? = null
)
