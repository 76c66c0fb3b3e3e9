/*
 * Logs the error message as an error when an extra template download fails.
 */
package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger

object ExtraTemplateFailureCallback : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLogger.instance.logError("template downloaded Failed $errorMsg")
    }
}
