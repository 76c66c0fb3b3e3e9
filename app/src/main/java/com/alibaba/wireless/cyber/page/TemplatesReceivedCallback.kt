/*
 * On receiving downloaded component protocols, logs them and then posts a re-render of the
 * renderer's component models through Handler_, so the render runs later rather than inside the
 * callback.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.util.Handler_

internal class TemplatesReceivedCallback(private val renderer: PageRenderer) :
    (List<ComponentProtocol>) -> Unit {
    override fun invoke(componentProtocols: List<ComponentProtocol>) {
        CyberLog.d("template downloaded succeed size: $componentProtocols")
        Handler_.getInstance().post {
            ReRenderComponentModelsAction(componentProtocols, renderer).invoke()
        }
    }
}
