/*
 * Holds optional success and failure lambdas and forwards template-fetch results to them; either
 * may be null, in which case that outcome is ignored.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.wireless.cyber.model.ComponentProtocol

class FetchTemplatesCallback {
    private var onSuccessProxy : ((List<ComponentProtocol>) -> Unit)? = null
    private var onFailureProxy : ((String) -> Unit)? = null

    constructor(onSuccess: ((List<ComponentProtocol>) -> Unit)? , onFailure: ((String) -> Unit)?) {
        this.onSuccessProxy = onSuccess
        this.onFailureProxy = onFailure
    }

    fun onSuccess(componentProtocols: List<ComponentProtocol>) {
        onSuccessProxy?.invoke(componentProtocols)
    }

    fun onFailure(errorMsg: String) {
        onFailureProxy?.invoke(errorMsg)
    }

    /**
     * After this, both onSuccess and onFailure do nothing.
     */
    fun onDestroy() {
        onSuccessProxy = null
        onFailureProxy = null
    }
}
