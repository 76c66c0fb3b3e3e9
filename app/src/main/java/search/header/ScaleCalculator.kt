package search.header

import kotlin.math.roundToInt

/**
 * Size of an image scaled to a target width with its aspect ratio kept: 540 x 270 to width 1080
 * gives 1080 x 540. No size (null) when a side is not positive or the height rounds to 0.
 */
object ScaleCalculator {

    class ScaleSpec(private val width: Int, private val height: Int) {
        fun width(): Int = width
        fun height(): Int = height
    }

    fun calculate(originWidth: Int, originHeight: Int, targetWidth: Int): ScaleSpec? {
        if (originWidth <= 0 || originHeight <= 0 || targetWidth <= 0) {
            return null
        }
        val targetHeight = (originHeight.toFloat() * targetWidth / originWidth).roundToInt()
        if (targetHeight <= 0) {
            return null
        }
        return ScaleSpec(targetWidth, targetHeight)
    }
}
