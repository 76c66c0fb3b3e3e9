/*
 * Combines every tracking interface into one type and adds default debug and error logging, so an
 * implementer only has to write the abstract track methods.
 */
package com.alibaba.wireless.mediabrowser.log

import com.alibaba.fastjson.JSON
import logging.AppLog

interface IMBTrace : IMBInterceptor, IMBLaunch, IMBLoad, IMBDataDisplay, IMBDataReflow {

    // 监控日志事件
    fun d(
        node: String?,
        message: String?,
        params: Map<String, String>?
    ) {
        // Builds, for example, [node=load] [message=start] [params]{"k":"v"}, and leaves out the
        // params part when params is null or empty.
        val builder = StringBuilder().apply {
            append(
                "[node=",
                node,
                "] [message=",
                message,
                "]"
            )
            if (!params.isNullOrEmpty()){
                append(" [params]")
                append(JSON.toJSONString(params))
            }
        }
        AppLog.logDebug("IMBTrace", builder.toString())
    }

    // 错误日志监控事件
    fun e(errorInfo: String?, params: Map<String, String>?) {
        // Uses the same layout as d, but with only the errorInfo field, and logs it at error
        // level.
        val builder = StringBuilder().apply {
            append(
                "[errorInfo=",
                errorInfo,
                "]"
            )
            if (!params.isNullOrEmpty()){
                append(" [params]")
                append(JSON.toJSONString(params))
            }
        }
        AppLog.errorText("IMBTrace", builder.toString())
    }

}
