/*
 * Contract for paged loading: configure it with setup, fetch the first page, then any further
 * pages, each result reported through the callback.
 */
package com.alibaba.wireless.flipper.repository

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse

interface IPagingDataRepository {

    fun setup(params: Map<String, Any>)

    fun getFirstPageData(params: Map<String, String>, callback: IPageDataCallback)

    fun getNextPageData(params: Map<String, String>, callback: IPageDataCallback)

    /**
     * Receives either the response or an error code and message.
     */
    interface IPageDataCallback {
        fun onGetPageDataSuccess(response: POJOResponse)

        fun onGetPageDataFailed(errorCode: String, errorMessage: String)
    }
}
