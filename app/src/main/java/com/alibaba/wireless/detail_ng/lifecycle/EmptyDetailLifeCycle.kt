/*
 * Gives every DetailLifeCycle callback an empty body, so an open subclass can override only the
 * callbacks it needs while the rest do nothing. Both data callbacks ignore their JSONObject
 * argument.
 */
package com.alibaba.wireless.detail_ng.lifecycle

import com.alibaba.fastjson.JSONObject

open class EmptyDetailLifeCycle : DetailLifeCycle {
    override fun onActivityCreated() {
    }

    override fun onActivityDestroyed() {
    }

    override fun onActivityPaused() {
    }

    override fun onActivityResumed() {
    }

    override fun onActivityStarted() {
    }

    override fun onActivityStopped() {
    }

    override fun onLocalCacheArrive() {
    }

    override fun onNav() {
    }

    override fun onNetDataFinish() {
    }

    override fun onNetDataReceive(data: JSONObject) {
    }

    override fun onPageInteractive() {
    }

    override fun refresh() {
    }

    override fun refreshWithParams(params: JSONObject) {
    }

}
