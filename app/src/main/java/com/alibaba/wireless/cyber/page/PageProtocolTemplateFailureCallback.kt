package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger

/**
 * A failure only logs, and the page keeps its current templates.
 */
object PageProtocolTemplateFailureCallback : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLogger.instance.logError("template downloaded Failed $errorMsg")
    }
}
