package com.alibaba.wireless.cbukmmcommon.search.theme

open class Theme {
    /**
     * Accepts only "#RRGGBB" or "#AARRGGBB"; other lengths throw IllegalArgumentException, and
     * non-hex digits make toLong throw NumberFormatException.
     */
    fun parseColor(colorString: String): Int {
        if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            var color = colorString.substring(1).toLong(16)
            if (colorString.length == 7) {
                // Set the alpha value
                color = (color or 0x00000000ff000000L)
            } else if (colorString.length != 9) {
                throw IllegalArgumentException("Unknown color")
            }
            // toInt keeps the low 32 bits, so 0xffffffffL becomes -1.
            return color.toInt()
        }
        throw IllegalArgumentException("Unknown color")
    }
}
