/*
 * Resolves cached JSON for a component without a network call. If the template's cacheConfig
 * explicitly sets needCache to false, no cache is read. Otherwise HomeStore's backup data is used,
 * falling back to the bundled asset component/<componentId>.json when that backup is empty. The
 * optional tracer is tagged with the source that was tried last. The chosen string is parsed with
 * fastjson, and any parse exception is turned into null, which HomeListDataLoaderV1 treats as a
 * failed load.
 */
package com.alibaba.wireless.home.cyberv2

import android.content.res.AssetManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.home.homepage.store.HomeStore
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IOUtils
import com.taobao.analysis.v3.FalcoBusinessSpan
import java.io.IOException

interface IHomeDataLoaderV1 {
    fun getCacheData(component: Component, componentId: String, tracer: FalcoBusinessSpan?): JSONObject? {
        var cacheResult = ""
        val extraInfo = if (component.template == null) null else component.template.extraInfo
        var cacheConfig =
            if (extraInfo != null && extraInfo.containsKey("cacheConfig")) extraInfo.getJSONObject("cacheConfig") else null
        // Only an explicit needCache of false disables caching; a missing cacheConfig or a missing
        // key means the cache is tried.
        if (cacheConfig != null && cacheConfig.containsKey("needCache") && !cacheConfig.getBoolean("needCache")) {
            tracer?.setTag("loadSource", "no cache")
        } else {
            cacheResult = HomeStore.getInstance().getBackupComponentData(componentId)
            tracer?.setTag("loadSource", "local cache")
            // The asset fallback also overwrites the loadSource tag, so the tag names the last
            // source tried, even if the asset read fails.
            if (isEmptyObject(cacheResult)) {
                cacheResult = getDataFromAsset(componentId)
                tracer?.setTag("loadSource", "assert cache")
            }
        }
        return try {
            JSON.parseObject(cacheResult)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * An IOException, such as a missing asset file, is printed and an empty string is returned,
     * which getCacheData passes on to the parser.
     */
    private fun getDataFromAsset(componentId: String): String {
        val assetManager: AssetManager = AppUtil.getApplication().getAssets()
        var result = ""
        try {
            result =
                IOUtils.readFromInputStream(assetManager.open("component/$componentId.json"))
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return result
    }

    private fun isEmptyObject(value: String): Boolean {
        // Only an empty string or the exact text "{}" counts as empty; "{ }" with a space would be
        // returned as backup data.
        return TextUtils.isEmpty(value) || "{}" == value
    }
}
