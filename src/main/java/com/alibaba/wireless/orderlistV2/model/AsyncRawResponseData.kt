/*
 * Wraps a nullable fastjson JSONObject as a BaseOutDo response payload, readable and replaceable
 * after construction.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.BaseOutDo

/**
 * 接口返回的原始数据结构
 */
data class AsyncRawResponseData(
    private var data: JSONObject?,
) : BaseOutDo() {

    override fun getData(): JSONObject? = data

    /**
     * Replaces the payload in place, which also changes this data class's equals and hashCode
     * results.
     */
    fun setData(data: JSONObject?) {
        this.data = data
    }
}
