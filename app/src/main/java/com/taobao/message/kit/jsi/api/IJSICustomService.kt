/*
 * JSIManager calls this to add app-specific functions to each new context and to answer every
 * MPJSCoreCall call from script.
 */
package com.taobao.message.kit.jsi.api

import android.content.Context

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSValue

interface IJSICustomService {

    fun registerJSFunc(jsContext: JSContext)
    fun callOpenAPI(ctx: Context, jsiCtx: JSContext, args: Arguments): JSValue
}
