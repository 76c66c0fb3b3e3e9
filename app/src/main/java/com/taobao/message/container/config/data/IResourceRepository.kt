package com.taobao.message.container.config.data

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable

/**
 * repository for resource manipulating
 */
interface IResourceRepository {

    /**
     * clear invalid resources
     */
    fun checkModels()

    /**
     * fetch remote resources
     * @param request resource request
     */
    fun fetchAsync(request: ResourceRequest):Observable<List<ResourceModel>>

    /**
     * fetch local resources
     * supply a synchronous way
     */
    fun fetchSync(request: ResourceRequest):List<ResourceModel>


    /**
     * This has the same shape as fetchAsync and mirrors IRemoteFetcher.preFetchResource.
     */
    fun preFetch(request: ResourceRequest):Observable<List<ResourceModel>>
}
