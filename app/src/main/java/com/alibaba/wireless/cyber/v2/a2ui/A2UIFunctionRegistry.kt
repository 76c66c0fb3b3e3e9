/*
 * Registers the two action functions on the shared AGenUI singleton, then logs their names;
 * openUrl is built with the given context and callAbility with none.
 */
package com.alibaba.wireless.cyber.v2.a2ui

import android.content.Context
import com.alibaba.wireless.cyber.v2.a2ui.action.CallAbilityFunction
import com.alibaba.wireless.cyber.v2.a2ui.action.OpenUrlFunction
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.amap.agenui.AGenUI

/**
 * 注册 A2UI Function（openUrl / callAbility）到 AGenUI SDK。
 */
object A2UIFunctionRegistry {
    fun registerAll(context: Context) {
        AGenUI.getInstance().apply {
            // 注册 openUrl 函数
            registerFunction(OpenUrlFunction(context))

            // 注册 callAbility 函数
            registerFunction(CallAbilityFunction())

            // The log line is a fixed string that names the functions rather than reading them
            // back from the SDK.
            CyberLog.d("[A2UIFunctionRegistry] registered functions=[openUrl, callAbility]")
        }
    }
}
