/*
 * Holds the tracking values for one load of a shop page: IDs, the initial URL, native request
 * timestamps and success flags, a map from the web side and a list of error strings. Every field
 * has a default of an empty string, zero, false or an empty collection, so an instance can be
 * created first and filled in later.
 */
package com.alibaba.wireless.shop

import java.io.Serializable

/**
 * @Description 数据埋点值
 */
data class SLSTrackInfo(
    /**
     * 本次加载生成的唯一ID
     */
    var traceId: String = "",
    /**
     * 初始url，请注意区分初始url和H5内部跳转后的URL
     */
    var originUrl: String = "",
    /**
     * 初始url中H5店铺ID，请注意与自上而下加载的shopID做区分
     */
    var shopId: String = "",

    /**
     * web端回调的全局文件路径
     */
    var filePath: String = "",
    /**
     * native下拉刷新开始时间
     */
    var nativePreRequestTime: Long = 0,
    /**
     * native mtop请求时开始时间
     */
    var nativeRequestTime: Long = 0,
    /**
     * native mtop请求结束时间
     */
    var nativeResponseTime: Long = 0,
    /**
     * native mtop请求状态，主要用来稳定性指标统计
     */
    var stabilityMTopSuccess: Boolean = false,
    /**
     * native覆写到头部mtop结果，主要用来稳定性指标统计
     */
    var stabilityHeaderSuccess: Boolean = false,
    var tabId: String = "",
    var nativeMTopCost: String = "",
    var webMap: Map<String, String> = emptyMap(),
    val errorList: MutableList<String> = mutableListOf()
) : Serializable {
    /**
     * Replaces the data class's generated toString with "name:value" pairs joined by ", ".
     */
    override fun toString(): String {
        // errorList is left out of this text, so any collected errors never appear in the output.
        return "traceId:$traceId, originUrl:$originUrl, shopId:$shopId, filePath:$filePath, nativePreRequestTime:$nativePreRequestTime, nativeRequestTime:$nativeRequestTime, nativeResponseTime:$nativeResponseTime, stabilityMTopSuccess:$stabilityMTopSuccess, stabilityHeaderSuccess:$stabilityHeaderSuccess, tabId:$tabId, nativeMTopCost:$nativeMTopCost, webMap:$webMap"
    }
}
