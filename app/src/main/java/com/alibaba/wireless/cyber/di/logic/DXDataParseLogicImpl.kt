/*
 * Runs an ILogic as a DinamicX data parser: evalWithArgs passes the runtime context and raw
 * arguments to execute and returns its result, and getDxFunctionName returns logicName().
 */
package com.alibaba.wireless.cyber.di.logic

import com.alibaba.wireless.cyber.log.CyberLog
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser

/**
 * Exposes an ILogic as a PelriTo expression function under the name returned by logicName().
 */
abstract class DXDataParseLogicImpl : DXAbsDinamicDataParser(),
    ILogic<DXRuntimeContext, Array<Any>, Any, Any> {
    final override fun evalWithArgs(operationList: Array<Any>, runtimeParam: DXRuntimeContext): Any? {
        return try {
            // The callback argument is always null here.
            val res = execute(runtimeParam, operationList, null)
            // Returned whether or not res.success is set.
            res.result
        } catch (e: Exception) {
            CyberLog.e("DXDataParseLogicImpl logicName " + logicName() + " error:" + e.stackTraceToString())
            // Exceptions are logged and become null instead of propagating.
            null
        }
    }

    final override fun getDxFunctionName(): String? {
        return logicName()
    }

}
