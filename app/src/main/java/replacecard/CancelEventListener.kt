package replacecard

import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

/**
 * Answer of the cancelled-replacement report that ReplaceCardManager sends: nothing waits for it,
 * so the result is only logged.
 */
class CancelEventListener : NetDataListener {
    override fun onDataArrive(result: NetResult?) {
        AppLog.logDebug("ReplaceCardManager", "sendCancelEvent result: success = ${result?.isApiSuccess}")
    }
}
