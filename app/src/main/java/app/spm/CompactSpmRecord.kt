/*
 * A TimedSpmRecord whose equality and hash use only spmA, spmB and their versions, so records that
 * differ only in C, D, arg1, id or timestamp count as equal.
 */
package app.spm

class CompactSpmRecord(timestamp: Long,
                       spmId: String?,
                       spmMap: Map<String, Any?>) : TimedSpmRecord(timestamp, spmId, spmMap) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any SpmRecord subtype, not just CompactSpmRecord, can compare equal here.
        if (other !is SpmRecord) return false

        if (spmA != other.spmA) return false
        if (spmAVersion != other.spmAVersion) return false
        if (spmB != other.spmB) return false
        if (spmBVersion != other.spmBVersion) return false

        return true
    }

    /**
     * Hashes the same four fields equals compares, so equal records get equal hashes.
     */
    override fun hashCode(): Int {
        var result = spmA.hashCode()
        result = 31 * result + spmAVersion.hashCode()
        result = 31 * result + spmB.hashCode()
        result = 31 * result + spmBVersion.hashCode()
        return result
    }

}
