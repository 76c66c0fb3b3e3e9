/*
 * Logs at debug level the component protocols received from a template download, and does nothing
 * else with them.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentProtocol

internal object ExtraTemplatesSucceeded : (List<ComponentProtocol>) -> Unit {
    override fun invoke(componentProtocols: List<ComponentProtocol>) {
        CyberLog.d("template downloaded succeed size: $componentProtocols")
    }
}
