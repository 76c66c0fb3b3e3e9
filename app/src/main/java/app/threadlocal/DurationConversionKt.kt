package app.threadlocal

import kotlin.SinceKotlin
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Convert this duration value expressed as a Double number in the [DurationUnit] specified by its [unit] to another duration unit
 * specified by [targetUnit] and return its numeric value as a Double number.
 */
@SinceKotlin("1.3")
public fun Double.convertDuration(unit: DurationUnit, targetUnit: DurationUnit): Double {
    // This is the whole-number factor when the target unit is finer, e.g. seconds to milliseconds
    // gives 1000. It is 0 when the target is coarser.
    val result = targetUnit.toTimeUnit().convert(1L, unit.toTimeUnit())
    if (result > 0) return this * result
    // For a coarser target, divide by the reverse factor, e.g. 1500 ms becomes 1500 / 1000 = 1.5
    // s.
    return this / unit.toTimeUnit().convert(1L, targetUnit.toTimeUnit())
}
