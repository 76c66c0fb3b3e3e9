/*
 * Logs a failed template download message as an error, and does nothing else with it.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.log.CyberLog

internal object TemplatesFailedCallback : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLog.e("template downloaded Failed $errorMsg")
    }
}
