package network

import com.alibaba.wireless.cbukmmcommon.network.BaseData
import com.alibaba.wireless.cbukmmcommon.network.BaseResponse
import com.alibaba.wireless.cbukmmcommon.network.MtopUtil

/**
 * Sends an mtop request (POST, no ecode) with the given parameters; success gets the parsed
 * response and its "data" body, fail gets the same for business and system errors.
 */
object MtopClient {

    fun request(
        api: String,
        version: String,
        params: Map<String, Any>,
        success: ((BaseResponse?, BaseData?) -> Unit)? = null,
        fail: ((BaseResponse?, BaseData?) -> Unit)? = null
    ) {
        MtopUtil.request(
            apiName = api,
            version = version,
            params = params,
            onSuccessCallback = success,
            onErrorCallback = fail
        )
    }
}
