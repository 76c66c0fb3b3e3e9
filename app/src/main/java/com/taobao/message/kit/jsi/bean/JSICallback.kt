/*
 * Delivers an async JSI result, or an error code and message on failure.
 */
package com.taobao.message.kit.jsi.bean

interface JSICallback<T> {
    fun onSuccess(result: T)
    fun  onFail(code: String,message: String);
}
