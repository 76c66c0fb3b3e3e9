package app.version.base

/**
 * A version made of numbers, e.g. 1.7.1: the first three are major, minor and patch; a missing
 * one reads as -1.
 */
abstract class BaseVersion(vararg numbers: Int) {
    private val numbers: IntArray = numbers

    val major: Int = numbers.getOrNull(0) ?: UNKNOWN
    val minor: Int = numbers.getOrNull(1) ?: UNKNOWN
    val patch: Int = numbers.getOrNull(2) ?: UNKNOWN

    /**
     * True when this version is the same as or later than [version], comparing major, then
     * minor, then patch.
     */
    fun isAtLeast(version: BaseVersion): Boolean {
        if (major != version.major) return major > version.major
        if (minor != version.minor) return minor > version.minor
        return patch >= version.patch
    }

    override fun equals(other: Any?): Boolean =
        other != null && javaClass == other.javaClass && numbers.contentEquals((other as BaseVersion).numbers)

    override fun hashCode(): Int = numbers.contentHashCode()

    override fun toString(): String = if (numbers.isEmpty()) "unknown" else numbers.joinToString(".")

    companion object {
        private const val UNKNOWN = -1
    }
}
