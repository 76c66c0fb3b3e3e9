package com.alibaba.wireless.orderlist.network

import com.alibaba.fastjson.JSONObject

/**
 * 请求回调接口
 * 
 */
interface RequestCallback {
    /**
     * 请求成功回调
     * @param data JSONObject 数据
     */
    fun onSuccess(data: JSONObject)

    /**
     * 请求错误回调
     * @param res JSONObject 数据
     */
    fun onError(res: JSONObject)
}
