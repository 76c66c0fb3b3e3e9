/*
 * Holds the fields of one failed network call; trackSLSError fills it and log copies each field,
 * null or not, into the logged map.
 */
package com.alibaba.wireless.buyerorder.track

class SLSNetErrorInfo {
    /**
     * api接口名字
     */
    var apiName: String? = null

    /**
     * 错误code
     */
    var errorCode: String? = null

    /**
     * 错误描述
     */
    var errorDescription: String? = null

    /**
     * 请求参数
     */
    var requestParams: String? = null

    /**
     * 请求唯一标识
     */
    var eagleId: String? = null

    /**
     * 额外信息
     */
    var extra: String? = null
}
