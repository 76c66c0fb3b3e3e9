/*
 * Gives empty bodies for all three callbacks, so a subclass overrides only the events it needs.
 */
package com.taobao.message.uikit.callback

abstract class DataCallbackAdapter<T> : DataCallback<T>() {

    override fun onData(data: T) {
    }

    override fun onComplete() {
    }

    override fun onError(code: String?, msg: String?, info: T?) {
    }
}
