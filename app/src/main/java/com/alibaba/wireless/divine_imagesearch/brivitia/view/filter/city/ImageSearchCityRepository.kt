/*
 * Fetches the district selector data with one asynchronous API call and keeps the returned
 * `children` array in this singleton for later readers. The parameters are sent as a JSON string.
 * When `AliConfig.getENV_KEY()` returns 1, a non-empty `search_pre_env` value from the debug cache
 * is added as well. A response arrives in this order: the cache field is set first, and only then
 * is the optional callback invoked.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.net.AliApiProxy
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.V5RequestListener

object ImageSearchCityRepository {
    /**
     * Stays null until a non-null response arrives. Only this object can write it.
     */
    var cityJson: JSONArray? = null
        private set

    fun requestCityData(callBack: ((JSONArray?) -> Unit)? = null) {
        val apiProxy = AliApiProxy()
        val apiRequest = ImageCityRequest()
        val paramsMap = HashMap<String, String>()
        paramsMap["searchScene"] = "DistrictSelector"
        if (AliConfig.getENV_KEY() == 1) {
            val cbuPrerelease = ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(cbuPrerelease)) {
                paramsMap["cbuPrerelease"] = cbuPrerelease!!
            }
        }
        apiRequest.setParams(JSON.toJSONString(paramsMap))
        apiProxy.asyncApiCall(apiRequest, CityLocationResponse::class.java, object : V5RequestListener<CityLocationResponseData>() {
            override fun onUIDataArrive(context: Any?, responseData: CityLocationResponseData?) {
                responseData?.let {
                    // A null response leaves the cached array unchanged and skips the callback.
                    // Because the field is assigned first, the callback and later readers see the
                    // same array.
                    cityJson = responseData.children
                    callBack?.invoke(cityJson)
                }
            }

            override fun onUIProgress(context: Any?, stage: String?, progress: Int, total: Int) {
                //nothing
            }
        })

    }
}
