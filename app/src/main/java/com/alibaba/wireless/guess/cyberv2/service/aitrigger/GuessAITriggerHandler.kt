/*
 * DinamicX event handler that posts the card's runtime data to the Cyber context's event bus as an
 * AITriggerEvent. Nothing is posted unless the data is present and the user context is a
 * CyberDXUserContext whose cyberContext and component are both non-null.
 */
package com.alibaba.wireless.guess.cyberv2.service.aitrigger

import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class GuessAITriggerHandler : DXAbsEventHandler() {

    override fun handleEvent(
        event: DXEvent?,
        args: Array<out Any>?,
        runtimeContext: DXRuntimeContext?
    ) {
        val data = runtimeContext?.data ?: return
        val component = ((runtimeContext?.userContext) as? CyberDXUserContext)?.cyberContext ?: return
        val cyberDXUserContext = runtimeContext?.userContext
        if (cyberDXUserContext is CyberDXUserContext && cyberDXUserContext.component != null) {
            component.eventBus.post(AITriggerEvent(data))
        }
    }

    companion object {
        const val DX_EVENT_GUESS_AI_INSERTCARD = 51677323106086385L
    }
}
