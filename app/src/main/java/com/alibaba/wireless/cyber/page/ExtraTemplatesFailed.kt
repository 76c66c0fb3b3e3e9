/*
 * Logs a failed template download as an error, with the given message appended.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.log.CyberLog

internal object ExtraTemplatesFailed : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CyberLog.e("template downloaded Failed $errorMsg")
    }
}
