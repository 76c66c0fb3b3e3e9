package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

/**
 * Page-level state read by child pages; most values are nullable because they can be read before
 * the main data arrives.
 */
interface ParentDataProvider {
    val appAbInfo: JSONObject?
    val isMainDataReady: Boolean
    val keyWords: String?
    val pageLifecycleId: String?
    val subPageData: SRPageProtocol?
    val categoryInfo: JSONObject?
    val initialHeaderStyle: JSONObject?
    val respondTraceId: String?
    fun getHeaderData(type: String?) : QuickHeaderModel?
    val priceConfig: PriceConfig
    /**
     * Unlike most members here, priceConfig and this flag are non-null and must always have a
     * value.
     */
    val isShowAIEntry: Boolean
    val initialTabCode: String?
    /**
     * The page's smart-refresh experiment value; null when the parent holds none.
     */
    val smartRefreshExp: String?
        get() = null
    /**
     * The page's buttons block (its subscribeButtonModel and the like); null when the parent holds none.
     */
    fun getButtons(): JSONObject? = null
}
