package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable

/**
 * remote fetch interface for resource
 */
interface IRemoteFetcher {

    /**
     * fetch remote resources
     * @param request resource requests
     */
    fun fetchResource(request : ResourceRequest):Observable<List<ResourceModel>>

    /**
     * pre-fetch remote resources
     */
    fun preFetchResource(request: ResourceRequest):Observable<List<ResourceModel>>
}
