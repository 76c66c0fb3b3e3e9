package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger

/**
 * Error side of the page template fetch: a failed download is only logged, the components keep
 * rendering with what they have.
 */
object PageFetchTemplatesErrorCallback : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLogger.instance.logError("template downloaded failed: $errorMsg")
    }
}
