/*
 * Adapts ILogic implementations to the ability kit. onExecuteWithData passes the data, runtime
 * context and callback to the subclass's execute, then turns the returned LogicResult into a
 * finished result or an error result with code 10001. An exception thrown by execute is caught and
 * reported the same way, with the stack trace in the message.
 */
package com.alibaba.wireless.cyber.di.logic

import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityError
import com.taobao.android.abilitykit.AKAbilityErrorResult
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext

abstract class DXAbilityLogicImpl : AKBaseAbility<DXUIAbilityRuntimeContext>(),
        ILogic<DXUIAbilityRuntimeContext, AKBaseAbilityData, JSONObject, AKIAbilityCallback> {

    companion object {
        const val CONST_DX_ABILITY_ERROR_CODE = 10001
    }

    /**
     * Final, so subclasses change behaviour only through execute.
     */
    final override fun onExecuteWithData(
            data: AKBaseAbilityData,
            context: DXUIAbilityRuntimeContext,
            callback: AKIAbilityCallback
    ): AKAbilityExecuteResult<*> {

        return try {
            val res = execute(context, data, callback)
            // A successful result is wrapped as-is; a failure message names logicName() and the
            // LogicResult's msg.
            if (res.success) {
                AKAbilityFinishedResult(res.result)
            } else {
                AKAbilityErrorResult(
                        AKAbilityError(
                                CONST_DX_ABILITY_ERROR_CODE,
                                "dx ability: " + logicName() + " execute failed with error: " + res.msg
                        ),
                        blockNext()
                )
            }
        } catch (e: Exception) {

            //异常保护，默认不中断事件链
            AKAbilityErrorResult(
                    AKAbilityError(
                            CONST_DX_ABILITY_ERROR_CODE,
                            "dx ability: " + logicName() + " crash with error: " + e.stackTraceToString()
                    ),
                    blockNext()
            )
        }
    }

    /**
     * Not open, so both error results here always carry false.
     */
    fun blockNext() = false
}
