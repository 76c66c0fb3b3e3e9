/*
 * Accepts prefetch network callbacks without acting on them; both overrides have empty bodies.
 */
package app.velo.prefetch

import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

class PrefetchDataListener : NetDataListener {
    override fun onDataArrive(netResult: NetResult) {
    }

    override fun onProgress(id: String, index: Int, size: Int) {
    }
}
