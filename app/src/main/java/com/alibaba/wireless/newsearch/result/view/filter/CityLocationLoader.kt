/*
 * Requests district-selector data for the right-side filter. requestCityLocation builds a
 * RightFilterRequest with searchScene DistrictSelector, adds a prerelease value when the env key
 * is 1, and sends it asynchronously. CityLocationListener receives the CityLocationResponse and
 * gets the optional callback.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.newsearch.result.view.filter.right.CityLocationResponse
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterRequest
import com.alibaba.wireless.util.AliConfigHolder

/**
 * 右侧筛选：城市区域数据请求
 */
object CityLocationLoader {

    @JvmField
    var cityList: JSONArray? = null

    fun requestCityLocation(callback: ((JSONArray?) -> Unit)?) {
        val netClient = NetClient()
        val request = RightFilterRequest()
        val params = hashMapOf("searchScene" to "DistrictSelector")
        // 环境标识为 1 时，附带预发环境参数
        if (AliConfigHolder.getEnvKey() == 1) {
            val searchPreEnv = ContainerCacheFacade("ALIBABA_DEBUG").getObject<String>("search_pre_env")
            // TextUtils.isEmpty treats null and an empty string alike, so the prerelease key is
            // added only when the cache holds a value.
            if (!TextUtils.isEmpty(searchPreEnv)) {
                params["cbuPrerelease"] = searchPreEnv
            }
        }
        // Params are sent as one JSON string, so every key must be added before this line.
        request.params = JSON.toJSONString(params)
        netClient.asyncConnect(request, CityLocationResponse::class.java, CityLocationListener(callback))
    }

}
