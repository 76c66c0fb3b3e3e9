/*
 * Fetches a gateway Protocol through the network service and reports the outcome through
 * callbacks. The string-parameter load builds a request from scene and param. It pairs that
 * request with the expected response type and hands it to the NetService found through
 * ServiceLocator, together with a GatewayLoadListener. The JSON overload serializes its parameter
 * and delegates to the string version. The listener turns each arrival into one onSucceed or
 * onFailed call.
 */
package cyber.gateway

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.request.CyberGatewayResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.workbench.v2.request.WorkbenchSsrGatewayRequest
import service.ServiceLocator

class WorkbenchSsrGatewayRepository : CyberGatewayRepository() {

    override fun load(
        cyberContext: CyberContext,
        scene: String?,
        param: String?,
        extra: String?,
        fastFindFlag: Boolean,
        onSucceed: (Protocol) -> Unit,
        onFailed: () -> Unit
    ) {
        val request = WorkbenchSsrGatewayRequest().apply {
            this.scene = scene
            this.param = param
        }
        // The request is paired with CyberGatewayResponse, the same type the listener later casts
        // netResult.data to.
        val netRequest: NetRequest = NetRequest(request, CyberGatewayResponse::class.java)
        val netService = ServiceLocator.get(NetService::class.java)
        netService.asynConnect(
            netRequest,
            GatewayLoadListener(
                onSucceed = onSucceed,
                onFailed = onFailed
            )
        )
    }

    override fun load(
        cyberContext: CyberContext,
        scene: String?,
        param: JSONObject?,
        extra: String?,
        fastFindFlag: Boolean,
        onSucceed: (Protocol) -> Unit,
        onFailed: () -> Unit
    ) {
        // A null param stays null instead of becoming a JSON string, and every callback passes
        // through unchanged.
        load(
            cyberContext,
            scene,
            param?.toJSONString(),
            extra,
            fastFindFlag,
            onSucceed,
            onFailed
        )
    }

    /**
     * Adapts NetDataListener callbacks to the two lambdas and ignores progress updates.
     */
    class GatewayLoadListener(
        private val onSucceed: (Protocol) -> Unit,
        private val onFailed: () -> Unit
    ) : NetDataListener {

        override fun onDataArrive(netResult: NetResult?) {
            // A missing result and an unsuccessful one both go to onFailed, with no error detail
            // passed on.
            if (netResult == null || !netResult.isSuccess) {
                onFailed()
            } else {
                // Unwraps two levels of data to reach the Protocol handed to onSucceed.
                val response = netResult.data as CyberGatewayResponse
                val protocol: Protocol = response.data.data
                onSucceed(protocol)
            }
        }

        override fun onProgress(s: String?, i: Int, i1: Int) {
            // do nothing
        }
    }
}
