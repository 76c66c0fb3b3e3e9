package util

import kotlin.math.roundToInt

/** Rounding helpers for sizes and counts shown on screen. */
object DensityMath {
    /** A size already scaled to pixels, rounded to whole pixels. */
    @JvmStatic
    fun dpToPx(scaledSize: Float): Int = scaledSize.roundToInt()

    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()

    /** The count as shown: its decimal digits. */
    @JvmStatic
    fun format(value: Int): String = value.toString()
}
