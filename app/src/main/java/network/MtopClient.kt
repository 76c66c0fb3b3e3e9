package network

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.util.ReflectUtil

/**
 * Sends an mtop request by POST, without ecode. Map values of params are sent as JSON text, other
 * values as their text. success gets the parsed response and its "data" body; fail gets the same
 * for business and system errors (both null when a success carries no response).
 */
object MtopClient {

    fun request(
        api: String,
        version: String,
        params: Map<String, Any>,
        success: ((BaseResponse2?, BaseData?) -> Unit)? = null,
        fail: ((BaseResponse2?, BaseData?) -> Unit)? = null
    ) {
        val mtopRequest = MtopRequest()
        mtopRequest.apiName = api
        mtopRequest.version = version
        mtopRequest.data = ReflectUtil.converMapToDataStr(params.mapValues { (_, value) ->
            if (value is Map<*, *>) JSON.toJSONString(value) else value.toString()
        })
        mtopRequest.setNeedEcode(false)
        val business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest)
        business.reqMethod(MethodEnum.POST)
        business.registerListener(ResponseCallback(fail, success)).startRequest()
    }
}
