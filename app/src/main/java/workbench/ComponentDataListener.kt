/*
 * Turns one component's network response into a callback on the workbench protocol listener,
 * tagged with that component's subKey: a successful response that carries an inner "data" object
 * is reported as loaded, and anything else is reported as a load failure.
 */
package workbench

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.workbench.v3.datasource.IWorkbenchV3ProtocolListener
import logging.AppLog

class ComponentDataListener(
    private val listener: IWorkbenchV3ProtocolListener,
    private val subKey: String,
) : NetDataListener {
    override fun onProgress(message: String?, current: Int, total: Int) {
        // Progress is not tracked.
    }

    /**
     * A null result, an unsuccessful call or a payload that is not a JSONObject goes to the "recv
     * err" branch, while a successful result without an inner "data" object gives "data empty".
     */
    override fun onDataArrive(netResult: NetResult?) {
        AppLog.logDebug("WorkbenchV3ViewModel", "onDataArrive")
        if (netResult?.isApiSuccess == true && netResult.data is JSONObject) {
            val data = (netResult.data as JSONObject).getJSONObject("data")
            if (data != null) {
                listener.onComponentDataLoaded(subKey, data)
            } else {
                listener.onComponentLoadFail(
                    subKey, "workbench_toolLists_swipe_v3 data empty"
                )
            }
        } else {
            listener.onComponentLoadFail(
                subKey, "workbench_toolLists_swipe_v3 recv err"
            )
        }
    }
}
