package app.spm

/**
 * A click as it happened: its time, its spm parts and the clicked control's spm C, which is also
 * its id (a null spm C keeps the default id). spmCText is the spm C as shown.
 */
class SpmRecordWithSpmC(timestamp: Long,
                        spmC: String?,
                        spmMap: Map<String, Any?>) : TimedSpmRecord(timestamp, spmC, spmMap) {
    var spmCText: String = ""
}
