/*
 * Data access contract for pages and components. Network loads return results in three ways:
 * NetDataListener callbacks, LiveData of NetResult, or an IDataListener stream. Cache writes and
 * reads work by page or by component name. Page loads take a response class, which picks the
 * PageProtocolResponse subtype to parse into.
 */
package com.alibaba.wireless.cyber.repository

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

interface IRepository {

    fun loadPage(params: ParamsModel?, listener: NetDataListener, responseClass: Class<out PageProtocolResponse>)

    /**
     * Unlike the LiveData form of loadComponent, this result is nullable, so callers must handle
     * null.
     */
    fun loadPage(paramsModel: ParamsModel?, responseClass: Class<out PageProtocolResponse>): LiveData<NetResult>?

    fun loadPageStream(params: ParamsModel?, listener: IDataListener)

    fun loadExtraPage(params: ParamsModel?, listener: NetDataListener)

    fun loadComponent(componentModel: ComponentModel, request: ComponentDataRequest?, listener: NetDataListener)

    /**
     * Takes a nullable request yet promises non-null LiveData.
     */
    fun loadComponent(request: ComponentDataRequest?): LiveData<NetResult>

    fun writePageToCache(page: PageProtocol)

    fun writeExtraPageToCache(page: PageProtocol)

    fun writeComponentToCache(componentName: String, data: JSONObject)

    /**
     * Same page cache as the callback overload below, delivered as LiveData.
     */
    fun loadPageFromCache(): LiveData<PageProtocol>

    /**
     * Returns the result directly instead of through a callback, so callers must check for null.
     */
    fun loadCacheFromMemory(componentName: String): JSONObject?

    fun loadCacheFromAssert(protocol: ComponentProtocol?, name: String?, callback: (JSONObject?) -> Unit)

    /**
     * The callback may receive null.
     */
    fun loadPageFromCache(callback: (PageProtocol?) -> Unit)

    fun loadComponentFromCache(componentName: String, callback: (JSONObject?) -> Unit)
}
