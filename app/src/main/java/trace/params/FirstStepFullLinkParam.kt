/*
 * Holds the parameters of a first trace step: userId, subTraceType, stepId and an optional
 * tileExt, plus fixed values of typeId 100, traceType "100", persistence on, local monitor off and
 * no ext. equals, hashCode and toString are written by hand over all nine fields, so two instances
 * are equal exactly when the four constructor values match.
 */
package trace.params

internal class FirstStepFullLinkParam(
    val userId: String,
    val subTraceType: String,
    val stepId: String,
    val tileExt: Map<String, Any>?
) {
    val typeId = 100
    val traceType = "100"
    val needPersistence = true
    val needLocalMonitor = false
    val ext: Map<String, String>? = null

    override fun hashCode(): Int {
        // Starts from typeId 100 and folds in each later field as 31 * result + its hash; booleans
        // add 1 or 0 and a null map adds 0, so equal objects always give equal hashes.
        var result = typeId
        result = 31 * result + userId.hashCode()
        result = 31 * result + traceType.hashCode()
        result = 31 * result + subTraceType.hashCode()
        result = 31 * result + stepId.hashCode()
        result = 31 * result + (if (needPersistence) 1 else 0)
        result = 31 * result + (if (needLocalMonitor) 1 else 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (tileExt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "FirstStepFullLinkParam(typeId=$typeId, userId=$userId, traceType=$traceType, subTraceType=$subTraceType, " +
            "stepId=$stepId, needPersistence=$needPersistence, needLocalMonitor=$needLocalMonitor, ext=$ext, " +
            "tileExt=$tileExt)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirstStepFullLinkParam) return false
        if (typeId != other.typeId) return false
        if (userId != other.userId) return false
        if (traceType != other.traceType) return false
        if (subTraceType != other.subTraceType) return false
        if (stepId != other.stepId) return false
        if (needPersistence != other.needPersistence) return false
        if (needLocalMonitor != other.needLocalMonitor) return false
        if (ext != other.ext) return false
        if (tileExt != other.tileExt) return false
        return true
    }
}
