package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ComponentProtocol
import cyber.monitor.CyberLogger

/**
 * Success side of the extra-page template fetch: the extra page is rendered when its data
 * arrives, so the downloaded templates are only logged here.
 */
object ExtraPageFetchSuccessCallback : (List<ComponentProtocol>) -> Unit {
    override fun invoke(componentProtocols: List<ComponentProtocol>) {
        CyberLogger.instance.logInfo("extra page template downloaded succeed size: ${componentProtocols.size}")
    }
}
