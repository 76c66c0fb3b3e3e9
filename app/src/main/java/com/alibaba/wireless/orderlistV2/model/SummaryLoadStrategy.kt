/*
 * Loads the page protocol through the repository, observes the result on the lifecycle owner, and
 * passes it to the monitor and callback. load starts monitoring and subscribes. Each delivered
 * result goes to dealNetResult, which on success hands the protocol to onPageProtocolReceived,
 * notifies component models and writes the page model cache; any other result reports a failure.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetResult
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor

class SummaryLoadStrategy(lifecycleOwner: LifecycleOwner,
                          pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor,
                          repository: IRepository, iLoadStrategyCallback: ILoadStrategyCallback) : BaseLoadStrategy(lifecycleOwner, pageModel,
    cyberLoadMonitor, repository, iLoadStrategyCallback) {

    @Synchronized
    private fun dealNetResult(netResult: NetResult?) {
        if (netResult != null && netResult.isApiSuccess) {
            val responseData = netResult.data
            if (responseData is PageProtocolResponse) {
                val protocol = responseData.data
                cyberLoadMonitor.onPageProtocolLoadSucceed(protocol)
                val isSame = pageModel.pageProtocol == protocol
                onPageProtocolReceived(protocol, isSame)
                notifyComponentModelsLoad(isSame)
                pageModel.writeCache(repository)
                return
            }
        }
        cyberLoadMonitor.onPageLoadFailed(pageModel, "net result is null or api is not success or data is not PageProtocolResponse")
        iLoadStrategyCallback.onRequestError(false)
    }

    override fun load() {
        cyberLoadMonitor.onNormalPageLoadStarted()
        val liveData = pageModel.load(repository)
        // If load returns null, nothing is observed and no callback fires.
        liveData?.observe(lifecycleOwner, { netResult: NetResult? -> dealNetResult(netResult) })
    }

    override fun onPageProtocolReceived(protocol: PageProtocol?, isSame: Boolean) {
        // A null protocol or one with no components is ignored: no parse, no callbacks.
        if (protocol?.components == null || protocol.components.isNullOrEmpty()) {
            return
        }
        if (!isSame) {
            CyberLogger.logInfo("parsePageProtocol not same PageProtocol")
            pageModel.parsePageProtocol(protocol)
        }
        // Checked after parsing, so a new protocol that leaves the model unavailable triggers no
        // callbacks.
        if (!pageModel.isAvailable) {
            return
        }
        if (!isSame) {
            iLoadStrategyCallback.onUpdatePage(false)
        }
        iLoadStrategyCallback.onPageProtocolReceived(protocol)
    }
}
