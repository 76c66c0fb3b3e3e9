package com.alibaba.wireless.cyber.v2.dx.event

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * The template event form of DXCyberActionAbility: args[0] names the container action, args[1]
 * (when a JSON object) is its params; it runs against the root view's user context.
 */
class DXCyberActionEventHandler : DXAbsEventHandler() {

    override fun handleEvent(event: DXEvent?, args: Array<Any?>?, runtimeContext: DXRuntimeContext?) {
        val userContext = runtimeContext?.getUserContext() ?: return
        if (args == null || args.isEmpty()) {
            return
        }
        val action = args[0] as? String ?: return
        val params = if (args.size > 1 && args[1] is JSONObject) args[1] as JSONObject else null
        DXCyberActionExecutor().execute(userContext as CyberDXUserContext, action, params)
    }
}
