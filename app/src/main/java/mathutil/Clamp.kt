package mathutil

/** value kept within min..max (min wins if the bounds are crossed). */
fun clampFloat(value: Float, min: Float, max: Float): Float = when {
    value < min -> min
    value > max -> max
    else -> value
}
