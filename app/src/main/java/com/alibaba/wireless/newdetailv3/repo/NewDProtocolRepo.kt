/*
 * Merges a cached local source and a second source into one protocolLive, so observers see
 * whichever value arrives last; load queries the local source first only when useLocal is set,
 * then always queries the other.
 */
package com.alibaba.wireless.newdetailv3.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.mainpage.MainPageProtocol

class NewDProtocolRepo {

    private val localSource = LocalProtocolRepo()

    private val netSource = NetProtocolRepo()

    /**
     * The mediator forwards source values only while protocolLive has an active observer.
     */
    private val _protocolLive = MediatorLiveData<MainPageProtocol>().apply {
        addSource(localSource.liveData) { value = it }
        addSource(netSource.liveData) { value = it }
    }

    val protocolLive: LiveData<MainPageProtocol>
        get() = _protocolLive

    fun load(request: NewDetailMainPageRequest, useLocal: Boolean) {
        if (useLocal) {
            localSource.load(request)
        }
        netSource.load(request)
    }
}
