/*
 * Fetches recommendation feed data over the network and publishes the parsed results as NetResult
 * values through one LiveData. Each request is sent asynchronously through the NetService found
 * via ServiceLocator. The "items" array of each response becomes a list of Component objects,
 * built from each item's "template" and "data". When the first page arrives it triggers the next
 * page at once, and both share pageNo and nextFeedsQueryParam, so every later page continues from
 * the cursor the previous response returned. Click-driven bottom recommendations also report
 * success to a callback, and async component loads merge extra fields into a component that is
 * already shown.
 */
package com.alibaba.wireless.home.newb.newDetail

import service.ServiceLocator
import logging.AppLog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.support.BaseResponse

/**
 * Owns the paging cursor for one page, identified by the url in the given page parameters, so one
 * instance should serve one feed.
 */
class NewDV3RepoModel(pageParamModel: NewDPageParamModel) {
    private val _pageParamModel = pageParamModel
    /**
     * Single output channel for every load type, which observers tell apart by the NetResult
     * subclass; because setValue is used, every listener below must be called on the main thread.
     */
    private val _netResult = MutableLiveData<NetResult>()
    val netResult: LiveData<NetResult>
        get() = _netResult
    val pageParamModel: NewDPageParamModel
        get() = _pageParamModel
    /**
     * loadFirstPage sends pageNo unchanged and loadMore increments it first, so a fresh instance
     * requests 1, then 2 from the automatic loadMore, then 3, 4 and so on; loadFirstPage never
     * resets it.
     */
    private var pageNo = 1
    /**
     * Starts empty and is replaced by each page response's "nextFeedsQueryParam", which fastjson
     * returns as null when that key is absent.
     */
    private var nextFeedsQueryParam = JSONObject()

    /**
     * Reports true to the callback only after a LoadBottomClickOfferResult has been published, and
     * false for a null result, an unsuccessful result, missing data or items, or any exception
     * while parsing.
     */
    fun loadClickOfferInfo(clickOffer: JSONObject, loadDataCallback: LoadDataCallback) {
        AppLog.logInfo(TAG, "loadClickOfferInfo")
        var request = BottomOfferRecommendRequest()
        request.offerId = clickOffer.getLong("offerId")
        request.clickOfferRequestParam = clickOffer.getJSONObject("clickOfferRequestParam")
        request.url = pageParamModel.url
        val api = NetRequest(request, POJOResponse::class.java)
        (
                ServiceLocator.get(NetService::class.java) as NetService
                ).asynConnect(
            api, object : NetDataListener {
                override fun onProgress(endpoint: String?, done: Int, total: Int) {
                }

                override fun onDataArrive(result: com.alibaba.wireless.net.NetResult?) {
                    try {
                        if (result == null) {
                            loadDataCallback.onLoadedStatus(false)
                            return
                        }
                        if (result.isSuccess) {
                            // When data is not a POJOResponse, the elvis branch reports false and
                            // the run block returns from onDataArrive, so parsing stops there.
                            val responseData = (if (result.data is POJOResponse) (result.data as POJOResponse) else null)
                                ?: loadDataCallback.onLoadedStatus(false)
                                    .run { return }
                            // A null data or a missing "items" array reports false; data of
                            // another type throws ClassCastException, which the catch below turns
                            // into false.
                            val dataArray =
                                ((responseData as BaseResponse<*>).data as JSONObject?)
                                    ?.getJSONArray("items")
                                    ?: loadDataCallback.onLoadedStatus(false)
                                        .run { return }
                            val list: MutableList<Component> =
                                ArrayList()

                            // Every item needs a "template" object, because a missing one makes
                            // toString throw and fails the whole batch rather than skipping that
                            // item.
                            for (j in 0 until dataArray.size) {
                                var itemJSON = dataArray.getJSONObject(j)
                                list.add(
                                    Component(
                                        JSON.parseObject(
                                            itemJSON.getJSONObject("template").toString(), Template::class.java
                                        ), itemJSON.getJSONObject("data")
                                    )
                                )
                            }


                            // Published before the callback, so observers already hold the list
                            // when the caller learns the load succeeded.
                            _netResult.setValue(NetResult.LoadBottomClickOfferResult(list))
                            loadDataCallback.onLoadedStatus(true)
                        } else {
                            loadDataCallback.onLoadedStatus(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loadDataCallback.onLoadedStatus(false)
                    }
                }
            }
        )
    }

    /**
     * Any failure publishes an empty RefreshResult instead of staying silent, so observers always
     * get an answer to a refresh.
     */
    fun loadFirstPage() {
        AppLog.logInfo(TAG, "loadFirstPage")
        val request = MainFeedsRecommendRequest()
        request.pageNo = pageNo
        request.url = pageParamModel.url
        request.nextFeedsQueryParam = nextFeedsQueryParam
        val api = NetRequest(request, POJOResponse::class.java)
        (
                ServiceLocator.get(NetService::class.java) as NetService
                ).asynConnect(
            api, object : NetDataListener {
                override fun onProgress(p0: String?, p1: Int, p2: Int) {
                }

                override fun onDataArrive(result: com.alibaba.wireless.net.NetResult?) {
                    try {
                        // A null result or an unsuccessful one is treated the same as an empty
                        // page.
                        if (result == null || !result.isSuccess) {
                            _netResult.setValue(NetResult.RefreshResult(listOf()))
                            return
                        }
                        val responseData =
                            if (result.data is POJOResponse) (result.data as POJOResponse) else null
                        if (responseData == null) {
                            _netResult.setValue(NetResult.RefreshResult(listOf()))
                            return
                        }
                        // Unlike the click path, data is cast without a null check here, so null
                        // data throws and ends in the catch below, which publishes an empty list.
                        val dataArray =
                            ((responseData as BaseResponse<*>).data as JSONObject).getJSONArray("items")
                        if (dataArray == null) {
                            _netResult.setValue(NetResult.RefreshResult(listOf()))
                            return
                        }
                        // The cursor is stored before the items are parsed, so if parsing fails it
                        // has still moved on to the next page's value.
                        nextFeedsQueryParam =
                            ((responseData as BaseResponse<*>).data as JSONObject).getJSONObject("nextFeedsQueryParam")
                        val list: MutableList<Component> =
                            ArrayList()
                        for (j in 0 until dataArray.size) {
                            var itemJSON = dataArray.getJSONObject(j)
                            list.add(
                                Component(
                                    JSON.parseObject(
                                        itemJSON.getJSONObject("template").toString(), Template::class.java
                                    ), itemJSON.getJSONObject("data")
                                )
                            )
                        }
                        // The pageNo and nextFeedsQueryParam that the following loadMore reads are
                        // already updated by the time it runs.
                        _netResult.setValue(NetResult.RefreshResult(list))
                        // Fetch the following page right after the first one arrives
                        loadMore()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _netResult.setValue(NetResult.RefreshResult(listOf()))
                    }
                }
            }
        )
    }

    /**
     * Failures are silent here, with no result published, but pageNo has already been incremented,
     * so the next call asks for the page after the one that failed.
     */
    fun loadMore() {
        AppLog.logInfo(TAG, "loadMore")
        val request = MainFeedsRecommendRequest()
        request.pageNo = ++pageNo
        request.url = pageParamModel.url
        request.nextFeedsQueryParam = nextFeedsQueryParam
        val api = NetRequest(request, POJOResponse::class.java)
        (
                ServiceLocator.get(NetService::class.java) as NetService
                ).asynConnect(
            api, object : NetDataListener {
                override fun onProgress(p0: String?, p1: Int, p2: Int) {
                }

                override fun onDataArrive(result: com.alibaba.wireless.net.NetResult?) {
                    if (result == null || !result.isSuccess) {
                        return
                    }
                    val responseData =
                        if (result.data is POJOResponse) (result.data as POJOResponse) else null
                    if (responseData == null) {
                        return
                    }
                    try {
                    val dataArray =
                        ((responseData as BaseResponse<*>?)!!.data as JSONObject)?.getJSONArray("items")
                    if (dataArray != null) {
                        nextFeedsQueryParam =
                            ((responseData as BaseResponse<*>).data as JSONObject).getJSONObject("nextFeedsQueryParam")
                        val list: MutableList<Component> =
                            ArrayList()
                        for (j in 0 until dataArray.size) {
                            var itemJSON = dataArray.getJSONObject(j)
                            list.add(
                                Component(
                                    JSON.parseObject(
                                        itemJSON.getJSONObject("template").toString(), Template::class.java
                                    ), itemJSON.getJSONObject("data")
                                )
                            )
                        }
                        // Delivered as a separate LoadMoreResult so observers can append it rather
                        // than replace the list.
                        _netResult.setValue(NetResult.LoadMoreResult(list))
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * The flag is set in the component's own data before the request is sent, so a failed or empty
     * response is never retried for that component while the flag stays.
     */
    fun loadAsyncComponent(component: Component, position: Int) {
        AppLog.logInfo(TAG, "loadAsyncComponent")
        if (component.data.getBoolean("nativeHasAsyncComponentFlag") == true) {
            return
        }
        // Mark the component so its async part is requested only once
        component.data.put("nativeHasAsyncComponentFlag", true)
        val request = AsyncComponentRequest()
        request.offerId = component.data.getString("offerId")
        request.asyncQueryParam = component.data.getJSONObject("asyncQueryParam")
        // Only position 0 is sent as the first offer.
        request.firstOffer = (position == 0)
        val api = NetRequest(request, POJOResponse::class.java)
        (
                ServiceLocator.get(NetService::class.java) as NetService
                ).asynConnect(
            api, object : NetDataListener {
                override fun onProgress(p0: String?, p1: Int, p2: Int) {
                }

                override fun onDataArrive(result: com.alibaba.wireless.net.NetResult?) {
                    if (result == null || !result.isSuccess) {
                        return
                    }
                    val responseData =
                        if (result.data is POJOResponse) (result.data as POJOResponse) else null
                    if (responseData == null) {
                        return
                    }
                    try {
                    val dataArray =
                        ((responseData as BaseResponse<*>?)!!.data as JSONObject).getJSONArray("items")
                    // Only the first element of "items" is used. Its "components" and
                    // "pageTrackArgs" are merged into the component's existing objects,
                    // overwriting keys they share. If either target object is missing, the call
                    // throws and nothing is published.
                    component.data.getJSONObject("components")
                        .putAll((dataArray.get(0) as JSONObject).getJSONObject("components"))
                    component.data.getJSONObject("pageTrackArgs")
                        .putAll((dataArray.get(0) as JSONObject).getJSONObject("pageTrackArgs"))
                    // Records which list position this merged result belongs to.
                    component.data.put("nativeHasAsyncComponentFlagPosition", position)
                    // Serializing and reparsing gives data a new JSONObject whose nested objects
                    // are new instances too, so the merged component no longer shares any object
                    // with the old data.
                    val json = JSON.parseObject(component.data.toJSONString())
                    component.data = json
                    _netResult.setValue(NetResult.AsyncComponentResult(listOf(component)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Shared log tag for all four load methods.
         */
        const val TAG = "NewDViewModel"
    }
}
