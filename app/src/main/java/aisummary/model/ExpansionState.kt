package aisummary.model

/**
 * How far the AI summary card is opened: a fraction from 0 (collapsed) to 1 (fully expanded).
 * The card view, its renderer and the card manager share one instance and read the same value
 * under the names they use (fraction, value, currentValue, progress).
 */
class ExpansionState(initial: Number = 0) {
    var fraction: Float = clamp(initial.toFloat())
        private set

    /** The card manager's name for [fraction]. */
    val value: Float
        get() = fraction

    fun fraction(): Float = fraction

    fun currentValue(): Float = fraction

    fun progress(): Float = fraction

    /** Sets the opened fraction, kept within 0..1. */
    fun updateFraction(value: Float) {
        fraction = clamp(value)
    }

    /** Same as [updateFraction]: the card manager publishes the fraction the card reports. */
    fun publish(value: Float) {
        updateFraction(value)
    }

    /** Same as [updateFraction]: the drag/scroll progress of the expansion. */
    fun updateProgress(value: Float) {
        updateFraction(value)
    }

    private fun clamp(value: Float): Float =
        if (value.isNaN()) 0f else value.coerceIn(0f, 1f)
}
