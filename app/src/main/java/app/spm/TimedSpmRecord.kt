/*
 * An SpmRecord built from a timestamp, an optional id and a map of segment values. init copies
 * each of the eight segment keys from the map when its value is present and not blank, so missing,
 * null or blank entries keep the empty default. A non-null spmId replaces Item's id. toString is
 * final and adds the timestamp.
 */
package app.spm

open class TimedSpmRecord(timestamp: Long,
                          spmId: String?,
                          spmMap: Map<String, Any?>) : SpmRecord() {

    /**
     * Not part of equals or hashCode inherited from SpmRecord.
     */
    val timestamp = timestamp

    init {
        // Only non-blank map entries override the defaults.
        if (spmMap.containsKey("spmA")) {
            (spmMap["spmA"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmA = it }
        }
        // A value that is not a CharSequence, such as a number, makes the cast throw
        // ClassCastException.
        if (spmMap.containsKey("spmAVersion")) {
            (spmMap["spmAVersion"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmAVersion = it }
        }

        // Example: "spmB" mapped to a string of spaces leaves spmB empty, while "b1" sets it to
        // "b1".
        if (spmMap.containsKey("spmB")) {
            (spmMap["spmB"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmB = it }
        }
        if (spmMap.containsKey("spmBVersion")) {
            (spmMap["spmBVersion"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmBVersion = it }
        }

        if (spmMap.containsKey("spmC")) {
            (spmMap["spmC"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmC = it }
        }
        if (spmMap.containsKey("spmCVersion")) {
            (spmMap["spmCVersion"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmCVersion = it }
        }

        if (spmMap.containsKey("spmD")) {
            (spmMap["spmD"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmD = it }
        }
        if (spmMap.containsKey("spmDVersion")) {
            (spmMap["spmDVersion"] as CharSequence?)?.toString()?.takeIf { it.isNotBlank() }?.let { spmDVersion = it }
        }

        // A null spmId keeps Item's default id.
        spmId?.let { id = it }
    }

    /**
     * Final, so subclasses such as CompactSpmRecord keep this format; the timestamp is written
     * unquoted as a number.
     */
    final override fun toString(): String {
        return "{\"id\":\"$id\", \"name\":\"$name\", \"desc\":\"$desc\", \"spmA\":\"$spmA\", " +
            "\"spmAVersion\":\"$spmAVersion\", \"spmB\":\"$spmB\", \"spmBVersion\":\"$spmBVersion\", " +
            "\"spmC\":\"$spmC\", \"spmCVersion\":\"$spmCVersion\", \"spmD\":\"$spmD\", " +
            "\"spmDVersion\":\"$spmDVersion\", \"arg1\":\"${spmABCDArg1}\", \"timestamp\":$timestamp}"
    }
}
