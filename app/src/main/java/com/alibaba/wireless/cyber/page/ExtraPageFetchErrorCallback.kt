package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger

/**
 * Error side of the extra-page template fetch: the failure is only logged.
 */
object ExtraPageFetchErrorCallback : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLogger.instance.logError("extra page template downloaded failed: $errorMsg")
    }
}
