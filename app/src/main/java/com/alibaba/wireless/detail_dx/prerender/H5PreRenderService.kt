/*
 * Declares how callers start a delayed web page pre-render, learn whether it was triggered, and
 * release it again by key.
 */
package com.alibaba.wireless.detail_dx.prerender

interface H5PreRenderService {
    interface StartResultCallback {
        fun onResult(triggeredSuccess: Boolean, preRenderUrl: String)
    }

    fun startPreRender(preRenderUrl: String, callback: StartResultCallback?)
    fun release(key: String?)
}
