/*
 * Loads the district list for the filter once and keeps it in a process-wide singleton.
 * requestCityData builds a request for the district selector scene and sends it asynchronously.
 * When data arrives, it stores the response's children in cityJson and then passes them to the
 * optional callback.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.net.AliApiProxy
import com.alibaba.wireless.newsearch.result.view.filter.right.CityLocationResponse
import com.alibaba.wireless.newsearch.result.view.filter.right.CityLocationResponseData
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterRequest
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.V5RequestListener

/***
 * 城市数据仓库 请求城市数据并缓存结果,供过滤组件复用
 */
object CityRepository {
    /**
     * Stays null until a response with data arrives; only the response handler writes it.
     */
    var cityJson: JSONArray? = null
        get() = field
        private set

    fun requestCityData(callBack: ((JSONArray?) -> Unit)? = null) {
        val apiProxy = AliApiProxy()
        val request = RightFilterRequest()
        var params = hashMapOf<String, String>()
        params["searchScene"] = "DistrictSelector"
        // When the config environment key is 1, a cached debug value is added as the prerelease
        // parameter.
        if (AliConfig.getENV_KEY() == 1) {
            var env = ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(env)) {
                // The non-null assertion cannot throw, because isEmpty is true for null.
                params["cbuPrerelease"] = env!!
            }
        }
        // The parameter map travels as a single JSON string in the request.
        request.params = JSON.toJSONString(params)
        apiProxy.asyncApiCall(request, CityLocationResponse::class.java, object : V5RequestListener<CityLocationResponseData>() {
            override fun onUIProgress(p0: Any?, p1: String?, p2: Int, p3: Int) {}

            override fun onUIDataArrive(p0: Any?, data: CityLocationResponseData?) {
                // A null payload updates neither cityJson nor the callback.
                data?.run {
                    cityJson = data.children
                    callBack?.invoke(cityJson)
                }

            }
        })
    }
}
