package app.monitor7

/**
 * Field names of the page-load monitor's SLS records: each key names the measure it holds (costs and
 * times in milliseconds, as PageMonitor writes them).
 */
object SLZenlaRexTrackKeys {
    fun allCost(): String = "allCost"

    fun binLength(): String = "binLength"

    fun bucket(): String = "bucket"

    fun dataSpeed(): String = "dataSpeed"

    fun eagleEyeTraceId(): String = "eagleEyeTraceId"

    fun endRequest(): String = "endRequest"

    fun firstDataTime(): String = "firstDataTime"

    fun imageRender(): String = "imageRender"

    fun initPage(): String = "initPage"

    fun jsonParseTime(): String = "jsonParseTime"

    fun logStore(): String = "logStore"

    fun networkCost(): String = "networkCost"

    fun pageType(): String = "pageType"

    fun protocol(): String = "protocol"

    fun recDataTime(): String = "recDataTime"

    fun renderCost(): String = "renderCost"

    fun routeCost(): String = "routeCost"

    fun serverRt(): String = "serverRt"

    fun totalTime(): String = "totalTime"

    fun traceId(): String = "traceId"

    fun waitExecuteTime(): String = "waitExecuteTime"

    fun weexInitCost(): String = "weexInitCost"
}
