/*
 * Turns a UI event-chain ability call into a DXCyberActionExecutor call. It pulls the user context
 * out of the runtime context, then reads an "action" name and an optional "params" object from the
 * call's params and passes them on. A missing user context or params map stops the chain with
 * error 20001. An empty map or a missing action ends quietly with an empty JsonResult.
 */
package com.alibaba.wireless.cyber.v2.dx.event

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext
import ability.core.Ability
import ability.core.AbilityParams
import ability.core.ErrorDetail
import ability.core.InterruptResult
import ability.core.JsonResult
import ability.core.ResultWrapper

open class DXCyberActionAbility : Ability<DXUIAbilityRuntimeContext>() {

    companion object {
        const val CYBER_ACTION: String = "-8065650057544042114"
    }

    /**
     * Returns a new instance on every build call and ignores the data argument.
     */
    class Builder : AKIBuilderAbility<Any?> {
        override fun build(data: Any?): DXCyberActionAbility {
            return DXCyberActionAbility()
        }
    }

    override fun onExecuteWithData(
        data: AbilityParams?,
        dxContext: AKAbilityRuntimeContext?,
        callback: AKIAbilityCallback?
    ): ResultWrapper<*> {
        // A context of any other type gives null here, so it ends in the userContext-null
        // interrupt below.
        val dxRuntimeContext = (dxContext as? DXUIAbilityRuntimeContext)?.getDXRootViewRuntimeContext()
        val dxUserContext = dxRuntimeContext?.getUserContext()
        if (dxUserContext == null) {
            return InterruptResult(ErrorDetail(20001, "userContext null"))
        }
        val dxData = data?.params
        if (dxData == null) {
            return InterruptResult(ErrorDetail(20001, "data null"))
        } else {
            if (dxData.size < 1) {
                return JsonResult()
            }
            val action = dxData.getString("action")
            if (action == null) {
                return JsonResult()
            }

            val paramsObj = dxData.get("params")
            // A "params" value that is not an object (a string, array or number) becomes null, and
            // the executor then rejects the actions that need params.
            val params = if (paramsObj is JSONObject) {
                paramsObj
            } else {
                null
            }
            val executor = DXCyberActionExecutor()
            // The cast is unchecked, so a user context of any other type throws ClassCastException
            // here.
            return executor.execute(dxUserContext as CyberDXUserContext, action, params)
        }
    }
}
