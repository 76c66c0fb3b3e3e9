package mathutil

/**
 * value held within [min, max]: min when below it, max when above it. The bounds may be given as
 * any number (a pixel offset as Int, a height as Float).
 */
fun clampFloat(value: Float, min: Number, max: Number): Float {
    val low = min.toFloat()
    val high = max.toFloat()
    return if (value < low) low else if (value > high) high else value
}
