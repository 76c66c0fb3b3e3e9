/*
 * Writes an exception's simple class name and its message, or "Unknown error" when that is null,
 * into the given log parameters.
 */
package com.alibaba.wireless.scan.camera

import com.alibaba.wireless.scan.common.LogParams

class ProcessImageProxyErrorAction(private val exception: Exception): Function1<LogParams, Unit> {
    override fun invoke(params: LogParams) {
        params.putParam(exception.javaClass.simpleName, "exception")
        params.putParam(exception.message ?: "Unknown error", "message")
    }
}
