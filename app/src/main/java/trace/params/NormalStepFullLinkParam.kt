/*
 * Holds a normal trace step's stepId, code and optional tileExt, with desc fixed to an empty
 * string and ext set to null. Hand-written equals, hashCode and toString cover all five fields, so
 * equality depends only on the three constructor values.
 */
package trace.params

internal class NormalStepFullLinkParam(
    val stepId: String,
    val code: String,
    val tileExt: Map<String, Any>?
) {
    val desc: String? = ""
    val ext: Map<String, String>? = null

    override fun hashCode(): Int {
        // Folds the fields in the same order that equals compares them, using a multiplier of 31;
        // a null value contributes 0.
        var result = stepId.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (tileExt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "NormalStepFullLinkParam(stepId=$stepId, code=$code, desc=$desc, ext=$ext, tileExt=$tileExt)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalStepFullLinkParam) return false
        if (stepId != other.stepId) return false
        if (code != other.code) return false
        if (desc != other.desc) return false
        if (ext != other.ext) return false
        if (tileExt != other.tileExt) return false
        return true
    }
}
