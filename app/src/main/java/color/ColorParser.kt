/*
 * Parses "#RRGGBB" or "#AARRGGBB" hex strings into packed ARGB ints and rejects any other length.
 */
package color

object ColorParser {
    @JvmStatic
    fun parseColor(str: String): Int {
        if (str[0] != '#') {
            throw IllegalArgumentException("Unknown color")
        }
        var value = str.substring(1).toLong(16)
        if (str.length == 7) {
            // #RRGGBB gets a fully opaque alpha
            value = value or -0x1000000L
        } else if (str.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        // toInt keeps the low 32 bits, so "#FF0000" becomes 0xFFFF0000, which is a negative Int.
        return value.toInt()
    }
}
