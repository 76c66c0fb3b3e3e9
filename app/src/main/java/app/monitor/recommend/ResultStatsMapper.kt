/*
 * Flattens a NetResult's response headers and Mtop timing stats into a string map for monitoring.
 * Each value comes from toString on a nullable chain. A missing header, stat or result therefore
 * becomes the text "null" rather than being left out.
 */
package app.monitor.recommend

import com.alibaba.wireless.net.NetResult

internal object ResultStatsMapper {

    @JvmStatic
    fun buildStatsMap(result: NetResult?): Map<String, String> {
        val headerFields = result?.headerFields
        // Only the first value of each header is used.
        val sRt = headerFields?.get("s-rt")?.get(0).toString()
        val eagleeyeId = headerFields?.get("x-eagleeye-id")?.get(0).toString()
        val protocolType = headerFields?.get("x-protocol")?.get(0).toString()
        val binLength = headerFields?.get("x-bin-length")?.get(0).toString()
        val recDataTime = result?.mtopStat?.netStats?.recDataTime.toString()
        val mtopTotalTime = result?.mtopStat?.totalTime.toString()
        val jsonParseTime = result?.mtopStat?.getRbStatData()?.jsonParseTime.toString()
        val firstDataTime = result?.mtopStat?.netStats?.firstDataTime.toString()
        val dataSpeed = result?.mtopStat?.netStats?.dataSpeed.toString()
        val waitExecuteTime = result?.mtopStat?.waitExecuteTime.toString()
        val waitCallbackTime = result?.mtopStat?.waitCallbackTime.toString()
        // Gives "true", "false" or "null".
        val isPrefetch = result?.mtopStat?.isPrefetch.toString()
        // rtt is firstDataTime minus s-rt. For example, "120" and "80" give "40". If either is
        // empty or "null", rtt is "".
        val rtt = if (
            firstDataTime.isNotEmpty() &&
            sRt.isNotEmpty() &&
            "null" != firstDataTime &&
            "null" != sRt
        ) {
            (firstDataTime.toInt() - sRt.toInt()).toString()
        } else {
            ""
        }
        // The map always holds the same 13 keys, whatever the result contained.
        return HashMap<String, String>().apply {
            put("s_rt", sRt)
            put("eagleeyeId", eagleeyeId)
            put("protocolType", protocolType)
            put("bin_length", binLength)
            put("recDataTime", recDataTime)
            put("mtopTotalTime", mtopTotalTime)
            put(
                "jsonParseTime",
                jsonParseTime
            )
            put("firstDataTime", firstDataTime)
            put("dataSpeed", dataSpeed)
            put(
                "waitExecuteTime",
                waitExecuteTime
            )
            put(
                "waitCallbackTime",
                waitCallbackTime
            )
            put("rtt", rtt)
            put("isPrefetch", isPrefetch)
        }
    }
}
