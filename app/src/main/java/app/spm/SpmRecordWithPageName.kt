package app.spm

/**
 * A page view as it happened: its time, its spm parts and the page's name, which is also its id.
 */
class SpmRecordWithPageName(timestamp: Long,
                            val pageName: String,
                            spmMap: Map<String, Any?>) : TimedSpmRecord(timestamp, pageName, spmMap)
