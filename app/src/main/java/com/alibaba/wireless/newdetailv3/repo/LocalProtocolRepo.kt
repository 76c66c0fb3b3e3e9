/*
 * Serves a page protocol from the in-memory data cache: load looks up cached JSON by the request
 * URL, parses it, marks it local and publishes it through liveData; a cache miss publishes
 * nothing.
 */
package com.alibaba.wireless.newdetailv3.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mainpage.MainPageProtocol
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newdetailv3.NewDDataUtil
import logging.AppLog

/**
 * memory data source
 */
class LocalProtocolRepo {
    private val _liveData = MutableLiveData<MainPageProtocol>()

    val liveData: LiveData<MainPageProtocol>
        get() = _liveData

    fun load(request: NewDetailMainPageRequest) {
        val cacheData = NewDDataUtil.dataCache.get(request.url) as JSONObject? ?: return
        val localProtocol = MainPageProtocol.factory.parse(cacheData)
        localProtocol.markAsLocal()
        AppLog.logDebug(TAG, "load localProtocol success")
        // Assigning value must happen on the main thread, so load must be called there.
        _liveData.value = localProtocol
    }

    companion object {
        const val TAG = "LocalProtocolPipe"
    }
}
