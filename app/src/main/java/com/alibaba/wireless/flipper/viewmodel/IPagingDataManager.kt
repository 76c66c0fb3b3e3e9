package com.alibaba.wireless.flipper.viewmodel

import com.alibaba.fastjson.JSONObject

interface IPagingDataManager {

    /**
     * Setup something by given options.
     * @param options may hold the engine under the key "FlipperEngine"
     */
    fun setup(options: Map<String, Any>)

    fun init(params: Map<String, String>)
    fun loadMore(params: Map<String, String>)

    fun initWithData(data: JSONObject)
    fun loadMoreWithData(data: JSONObject)
    fun reload(params: Map<String, String>)

    /**
     * T is the parsed page data handed from the parser to the engine.
     */
    interface ICallback<T> {
        fun onInitSuccess(data: T)
        fun onInitFail(errCode: String?, msg: String?)
        fun onLoadMoreSuccess(data: T)
        fun onLoadMoreFail(errCode: String?, msg: String?)
        // position is the "refresh" integer from the first-page response.
        fun onRefresh(position: Int, data: T)
        fun onReloadSuccess(data: T)
    }
}
