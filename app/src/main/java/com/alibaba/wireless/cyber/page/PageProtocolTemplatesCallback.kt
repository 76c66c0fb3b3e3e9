/*
 * Handles a successful page protocol template download by logging it and queuing, on Handler_, a
 * re-render of the affected components. The re-render itself waits on the renderer's UI observer.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ComponentProtocol
import cyber.monitor.CyberLogger
import com.alibaba.wireless.util.Handler_

class PageProtocolTemplatesCallback(
    private val renderer: PageRenderer,
) : (List<ComponentProtocol>) -> Unit {
    override fun invoke(componentProtocols: List<ComponentProtocol>) {
        CyberLogger.instance.logInfo("template downloaded succeed size: $componentProtocols")
        Handler_.getInstance().post { onTemplatesLoaded(renderer, componentProtocols) }
    }

    private companion object {
        @JvmStatic
        fun onTemplatesLoaded(renderer: PageRenderer, protocols: List<ComponentProtocol>) {
            // The re-render action is handed to whenUiReady instead of running here, tying it to
            // the UI being ready.
            renderer.uIObserver.whenUiReady(ReRenderComponentModelsAction(protocols, renderer))
        }
    }
}
