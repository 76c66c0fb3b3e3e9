/*
 * Unwraps a successful network reply whose data is a JSON object and passes its inner "data"
 * object to the callback.
 */
package workbench

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

class NewArriveListener(

    val callback: (data: JSONObject) -> Unit,
) : NetDataListener {
    override fun onDataArrive(result: NetResult?) {
        // Null or failed results are dropped silently, with no callback and no log entry.
        result?.takeIf { it.isApiSuccess } ?: return
        val data = result.getData()
        if (data is JSONObject) {
            // The try also wraps the callback, so exceptions it throws are logged here instead of
            // propagating.
            try {
                val jsonData = data.getJSONObject("data")
                callback(jsonData)
            } catch (e: Exception) {
                AppLog.errorText(TAG, e.toString())
            }
        }
    }

    override fun onProgress(result: String?, p1: Int, p2: Int) {
    }

    companion object {
        const val TAG = "WorkbenchV3NewArriveVM"
    }
}
