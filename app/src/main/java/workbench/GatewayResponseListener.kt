/*
 * Turns a gateway network reply into protocol callbacks. A successful reply whose data is a
 * WorkbenchGatewayResponse with a nested protocol goes to the listener and then to the view model
 * for dispatch. Any other reply becomes a load error.
 */
package workbench

import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.workbench.v3.datasource.IWorkbenchV3ProtocolListener
import com.alibaba.wireless.workbench.v3.req.WorkbenchGatewayResponse

class GatewayResponseListener(
    val listener: IWorkbenchV3ProtocolListener,
    val binder: WorkbenchViewModel,
) : NetDataListener {
    override fun onDataArrive(result: NetResult?) {
        val netResult = result
        val netData = result?.data
        if (netResult != null && netResult.isApiSuccess && netData is WorkbenchGatewayResponse) {
            val protocol = netData.data?.data
            if (protocol != null) {
                listener.onProtocolLoaded(protocol)
                binder.dispatchNonSsrComponents(protocol, listener)
            } else {
                listener.onLoadError("page.protocol.gateway Cyber2 protocol is empty")
            }
        } else {
            listener.onLoadError("page.protocol.gateway result invalid, result=$netResult")
        }
        // This runs on the success path and on both error paths, so the listener always receives a
        // finish signal.
        listener.onLoadFinished()
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }
}
