/*
 * Logs a successful extra template download, putting the received protocol list's string form in
 * the message; nothing is rendered here.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ComponentProtocol
import cyber.monitor.CyberLogger

object ExtraTemplateSuccessCallback : (List<ComponentProtocol>) -> Unit {
    override fun invoke(componentProtocols: List<ComponentProtocol>) {
        CyberLogger.instance.logInfo("template downloaded succeed size: $componentProtocols")
    }
}
