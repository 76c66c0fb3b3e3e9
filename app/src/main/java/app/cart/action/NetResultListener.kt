package app.cart.action

import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

// Listener that ignores both the result and the progress.
class NetResultListener : NetDataListener {
    /**
     * Arriving data is dropped, so no response is ever acted on.
     */
    override fun onDataArrive(netResult: NetResult) {
    }

    override fun onProgress(s: String, current: Int, total: Int) {
    }
}
