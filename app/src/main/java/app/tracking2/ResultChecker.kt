package app.tracking2

import com.alibaba.wireless.net.NetResult

/**
 * Records the outcome of an order-list request (error code, description, eagle-eye id) under
 * its api name.
 */
object ResultChecker {

    @JvmStatic
    fun apiTrack(result: NetResult?, apiName: String?) {
        ApiTrackHelper.track(result, apiName)
    }

    object ApiTrackHelper {
        @JvmStatic
        fun track(result: NetResult?, apiName: String?) {
            val spmParams = SpmParams()
            spmParams.scene = apiName
            if (result == null) {
                spmParams.page = "-999"
                spmParams.position = " data is null"
            } else {
                spmParams.page = result.errCode
                spmParams.position = result.errDescription
                val headList = result.headerFields?.get("x-eagleeye-id")
                if (headList?.isNotEmpty() == true) {
                    spmParams.item = headList[0]
                }
            }
            SlsLogManager.instance.log(spmParams)
        }
    }
}
