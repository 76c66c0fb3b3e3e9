/*
 * Holds the mutable settings read from Orange Config and compares them by value. equals and
 * hashCode cover the same five fields, so instances with equal values match. The two hook flags
 * are fixed at false.
 */
package app.config5

/**
 * Orange Config 中的配置
 */
class TFConfigData {
    /**
     * Default 80 stays until a parsable integer is assigned.
     */
    var trimMemoryLevel = 80

    //Hprof Card 总开关
    var enableHprofCard = false

    //hook是否开启
    val enableHookThread = false

    val enableHookMemory = false

    /**
     * Null means no allow list; equals and hashCode both accept null.
     */
    var allowCards: List<String>? = null

    override fun toString(): String {
        return "TFConfigData(trimMemoryLevel=$trimMemoryLevel, enableHprofCard=$enableHprofCard, enableHookThread=$enableHookThread, enableHookMemory=$enableHookMemory, allowCards=$allowCards)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TFConfigData) return false

        if (trimMemoryLevel != other.trimMemoryLevel) return false
        if (enableHprofCard != other.enableHprofCard) return false
        if (enableHookThread != other.enableHookThread) return false
        if (enableHookMemory != other.enableHookMemory) return false
        if (allowCards != other.allowCards) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trimMemoryLevel
        // booleans hash as 1 / 0
        result = 31 * result + (if (enableHprofCard) 1 else 0)
        result = 31 * result + (if (enableHookThread) 1 else 0)
        result = 31 * result + (if (enableHookMemory) 1 else 0)
        // A null list contributes 0 to the hash.
        result = 31 * result + (allowCards?.hashCode() ?: 0)
        return result
    }
}
