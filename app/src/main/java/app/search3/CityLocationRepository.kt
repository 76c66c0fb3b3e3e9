/*
 * Sends one asynchronous NetClient request for the "DistrictSelector" search scene and hands the
 * reply to a CityLocationListener that wraps the caller's callback. cachedLocations is shared for
 * the whole process and read through getCachedLocations. requestLocations never writes it itself.
 */
package app.search3

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityLocationResponse
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.ImageCityRequest
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.util.AliConfigHolder

/**
 * 城市数据仓库 - 管理城市定位数据的获取和缓存
 */
object CityLocationRepository {

    /**
     * Exposed as a plain static field to the module; nothing in this object assigns it, so it
     * stays null until other code sets it.
     */
    @JvmField
    internal var cachedLocations: JSONArray? = null

    /**
     * 获取缓存的城市数据
     */
    fun getCachedLocations(): JSONArray? = cachedLocations

    /**
     * 请求城市定位数据
     */
    fun requestLocations(callback: ((JSONArray) -> Unit)?) {
        val netClient = NetClient()
        val request = ImageCityRequest()
        val params = hashMapOf<String, String?>("searchScene" to "DistrictSelector")
        // Only when the env key is 1 is a "search_pre_env" value from the debug cache sent as
        // "cbuPrerelease"; a null or empty value adds nothing.
        if (AliConfigHolder.getEnvKey() == 1) {
            val cacheFacade = ContainerCacheFacade("ALIBABA_DEBUG")
            val searchPreEnv = cacheFacade.getObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(searchPreEnv)) {
                params["cbuPrerelease"] = searchPreEnv
            }
        }
        // With no extra key, the body is {"searchScene":"DistrictSelector"}.
        request.setParams(JSON.toJSONString(params))
        netClient.asyncConnect(request, CityLocationResponse::class.java, CityLocationListener(callback))
    }
}
