/*
 * Runs remotely configured warm-up work for a named scene. runSceneConfig reads the "velo_config"
 * custom config, takes the entry array for the scene key, drops entries outside their app-version
 * bounds, and sends each remaining entry by its type to UC resource precaching, an mtop prefetch,
 * a manifest warm-up or a WebView prerender. UC precaching fetches the URL synchronously on a
 * background task and stores the bytes, with type-specific headers, in the UC cache. The mtop path
 * fills request parameters from the caller's scene config through resolveParam and reports timing
 * when the prefetch completes. sceneTimes records when each scene's array was found, and
 * getCartSubmitTime reads it for "cartSubmit".
 */
package app.velo.prefetch

import android.taobao.windvane.export.network.NetworkProxyService
import android.taobao.windvane.export.prerender.a_2
import android.text.TextUtils
import anetwork.channel.Network
import anetwork.channel.Request
import anetwork.channel.degrade.DegradableNetwork
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.model.PFMtopApi
import com.alibaba.wireless.jarvan4.velo.PreCacheCssHeaders
import com.alibaba.wireless.jarvan4.velo.PreCacheHtmlHeaders
import com.alibaba.wireless.jarvan4.velo.PreCacheJsHeaders
import com.alibaba.wireless.jarvan4.velo.VeloMtopConfig
import com.alibaba.wireless.jarvan4.velo.prerender.VeloPrerenderExecutor
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.zenlarex.performance.manifest.ManifestRequestClient
import com.alibaba.wireless.zenlarex.performance.manifest.WarmupConfigConverter
import com.alibaba.wireless.zenlarex.performance.manifest.ManifestRequestCallback
import android.taobao.windvane.export.cache.memory.model.ResourceItemModel
import com.taobao.orange.OrangeConfig
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.extension.StorageUtils
import app.prefetch.PagePrefetchManager
import version.VersionComparator
import logging.AppLog
import logging.GlobalFlags
import logging.TaskExecutor2
import service.ServiceLocator
import web.resource.PageResources
import anetwork.channel.entity.BasicHeader as HttpHeader
import network.UriRequest
import java.io.ByteArrayInputStream
import java.util.regex.Matcher
import java.util.regex.Pattern

object VeloPrefetcher {
    /**
     * Maps a scene key to the wall-clock millis at which runSceneConfig last found an array for
     * it; the time is written before any entry is filtered, so a scene whose entries all fail the
     * version check still gets one.
     */
    val sceneTimes = HashMap<String, Long>()

    /**
     * 读取velo_config中当前场景的配置，按type依次执行对应的预处理
     */
    fun runSceneConfig(sceneConfig: JSONObject, curSceneKey: String) {
        try {
            // Falls back to an empty object when parsing yields null, so a missing config means no
            // work rather than an exception.
            val config = JSON.parseObject(OrangeConfig.getInstance().getCustomConfig("velo_config", "{}")) ?: JSONObject()
            // Expected shape is {"sceneConfig": {"<scene>": [entries]}}; if any level is missing,
            // sceneArray is null and nothing runs.
            val sceneArray = config.getJSONObject("sceneConfig")?.getJSONArray(curSceneKey)
            if (sceneArray != null) {
                sceneTimes[curSceneKey] = System.currentTimeMillis()
                for (sceneObj in sceneArray) {
                    if (sceneObj !is JSONObject) {
                        continue
                    }
                    val maxVersion = sceneObj.getString("maxVersion")
                    // An entry is skipped when compare puts the app version above maxVersion; a
                    // missing or empty bound is not checked, and an equal version passes.
                    if (!TextUtils.isEmpty(maxVersion) && VersionComparator.compare(AppUtil.getVersionName(), maxVersion) > 0) {
                        continue
                    }
                    val minVersion = sceneObj.getString("minVersion")
                    // Same gate from below: a version that compares lower than minVersion skips
                    // the entry.
                    if (!TextUtils.isEmpty(minVersion) && VersionComparator.compare(AppUtil.getVersionName(), minVersion) < 0) {
                        continue
                    }
                    val type = sceneObj.getString("type")
                    if (type != null) {
                        // Unknown types and entries without a type are ignored silently.
                        when (type) {
                            "ucPreCache" -> preCacheUcResource(sceneObj, curSceneKey)
                            "mtopPrefetch" -> {
                                PagePrefetchManager.getInstance()
                                // The entry is bound to VeloMtopConfig by round-tripping it
                                // through JSON text; sceneConfig supplies the values that fill
                                // placeholders in apiParams.
                                startMtopPrefetch(curSceneKey, JSON.parseObject(sceneObj.toJSONString(), VeloMtopConfig::class.java), sceneConfig)
                            }
                            "resWarmUp" -> preloadManifest(sceneObj, curSceneKey)
                            "webViewPrerender" -> VeloPrerenderExecutor.execute(sceneObj, curSceneKey)
                            else -> {
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception stops the remaining entries for this scene and is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Needs both url and mimeType, otherwise nothing is scheduled; the fetch runs on TaskExecutor2
     * because preCacheResource blocks in syncSend.
     */
    fun preCacheUcResource(config: JSONObject, scene: String) {
        val url = config.getString("url")
        val mimeType = config.getString("mimeType")
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mimeType)) {
            return
        }
        TaskExecutor2.execute(Runnable { preCacheResource(scene, config, url, mimeType) })
    }

    /**
     * 请求指定url，并把返回内容预缓存到UC内核
     */
    fun preCacheResource(scene: String, config: JSONObject, url: String, mimeType: String) {
        val network: Network = DegradableNetwork(AppUtil.getApplication())
        val request: Request = UriRequest(url)
        val accept = if ("text/html" == mimeType) "text/html,application/xhtml+xml,application/xml" else "*/*"
        request.setHeader(HttpHeader("accept", accept))
        val response = network.syncSend(request, null)
        // Only a 200 response with a body is cached; a null response, another status or a missing
        // body stores nothing and tracks no event.
        if (response != null && response.statusCode == 200 && response.bytedata != null) {
            val `is` = ByteArrayInputStream(response.bytedata)
            val ucResponse = WebResourceResponse(mimeType, "UTF-8", `is`)
            // Other MIME types are cached with no extra response headers.
            val headers: HashMap<String, String> = when (mimeType) {
                "text/html" -> PreCacheHtmlHeaders()
                "text/css" -> PreCacheCssHeaders()
                "application/javascript" -> PreCacheJsHeaders()
                else -> HashMap()
            }
            ucResponse.responseHeaders = headers
            val res = HashMap<String?, WebResourceResponse?>()
            res[url] = ucResponse
            val option = HashMap<String, String>()
            // Defaults when the entry omits a key: maxAge "600" and useOnce "0". For text/html,
            // ignoreQuery and isMainRes default to "1" and can be overridden; for other types they
            // are forced to "2" and "0".
            option["maxAge"] = config.getString("maxAge") ?: "600"
            val ignoreQuery = "text/html" == mimeType
            option["ignoreQuery"] = if (ignoreQuery) config.getString("ignoreQuery") ?: "1" else "2"
            val isMainRes = "text/html" == mimeType
            option["isMainRes"] = if (isMainRes) config.getString("isMainRes") ?: "1" else "0"
            option["useOnce"] = config.getString("useOnce") ?: "0"
            StorageUtils.precacheResources(res, option)
            AppLog.logDebug("Velo", "pre cache success: $url")
            DataTrack.getInstance().customEvent("", "VeloUCPreCacheSuccess", HashMap<String?, String?>().also {
                it["url"] = url
                it["scene"] = scene
            })
            String(response.bytedata, Charsets.UTF_8)
        }
    }


    // 把值转换为real value
    fun resolveParam(entry: MutableMap.MutableEntry<String, Any?>, sceneConfig: JSONObject, param: MutableMap<String, Any?>) {
        // Three forms: "${}" copies all of sceneConfig into param; "$name" takes sceneConfig's
        // string for name; anything else has each ${name} replaced inside the text. A null value
        // becomes the text "null" and falls through to the last branch.
        val value = entry.value.toString()
        val key = entry.key
        // 值为${}时整体透传，直接把sceneConfig全部放入param
        if (value == "\${}") {
            param.putAll(sceneConfig)
        } else if (value.length > 1 && value.startsWith("$") && !value.startsWith("\${")) {
            // For example, "$offerId" with sceneConfig {"offerId":"7"} sets param[key] to "7"; a
            // missing or empty value leaves the key unset.
            val sceneValue = value.substring(1)
            val realV = sceneConfig.getString(sceneValue)
            if (realV != null && realV.isNotEmpty()) {
                param[key] = realV
            }
        } else {
            // Only alphanumeric names match, so "${a_b}" stays literal.
            val p = "\\\$\\{([A-Za-z0-9]+)\\}"
            val pattern = Pattern.compile(p)
            val matcher = pattern.matcher(value)
            val sb = StringBuffer()
            while (matcher.find()) {
                var realV = sceneConfig.getString(matcher.group(1))
                // Missing names become empty: "id=${offerId}&s=${x}" with only offerId=7 gives
                // "id=7&s=".
                if (null == realV || realV.isEmpty()) {
                    realV = ""
                }
                // quoteReplacement is needed because a "$" or "\" in the value would otherwise be
                // read as a group reference by appendReplacement.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(realV))
            }
            matcher.appendTail(sb)
            // If nothing was replaced, the original value object is kept, preserving a non-string
            // type such as a number or boolean.
            if (sb.toString() != value) {
                param[key] = sb.toString()
            } else {
                param[key] = entry.value
            }
        }
    }

    fun onMtopPrefetchDone(
        config: VeloMtopConfig,
        scene: String?,
        actionTime: Long,
        ttl: String?,
        clientConfig: HashMap<*, *>?
    ) {
        if (GlobalFlags.isDebuggable()) {
            a_2.b("Velo prefetch: ", ttl, 0, false)
        }
        // cost is the time since startMtopPrefetch issued the request, measured from the
        // actionTime it captured.
        DataTrack.getInstance().customEvent("", "VeloMtopPrefetchFinish", HashMap<String?, String?>().also {
            it["api"] = config.getApi()
            it["scene"] = scene
            it["cost"] = (System.currentTimeMillis() - actionTime).toString()
        })
    }

    /**
     * When runSceneConfig has not recorded "cartSubmit", the current time is returned, so an
     * elapsed time computed from it comes out near zero.
     */
    fun getCartSubmitTime(): Long = sceneTimes["cartSubmit"] ?: System.currentTimeMillis()

    fun startMtopPrefetch(scene: String?, config: VeloMtopConfig, sceneConfig: JSONObject) {
        val param = PFMtopApi()
        param.API_NAME = config.getApi()
        param.VERSION = config.getVersion()
        param.NEED_ECODE = config.isNeedEcode
        param.NEED_SESSION = config.isNeedSession
        // A nested object value is resolved key by key into a separate object and stored as its
        // JSON text, e.g. {"ext":{"id":"$offerId"}} gives ext="{\"id\":\"7\"}"; other values are
        // resolved straight into the request parameters.
        if (config.getApiParams() != null && !config.getApiParams()!!.isEmpty()) {
            for (entry in config.getApiParams()!!) {
                if (entry.value is JSONObject) {
                    val subParam = entry.value as JSONObject
                    val subTabParam = JSONObject()
                    for (t1 in subParam) {
                        resolveParam(t1, sceneConfig, subTabParam)
                    }
                    param.put(entry.key, subTabParam.toJSONString())
                } else {
                    resolveParam(entry, sceneConfig, param as MutableMap<String, Any?>)
                }
            }
        }
        val isGray = AppDebugFlags.taobaoDebug
        param.put("isGray", isGray)
        val params = NetRequest.PrefetchParams()
        // A zero or negative expireTime falls back to 3000.
        if (config.getExpireTime() <= 0) {
            params.expireTime = 3000
        } else {
            params.expireTime = config.getExpireTime()
        }
        // Without a whitelist, the reserved keys are used alone; otherwise they are appended into
        // the config's own list object, which is then used.
        if (config.getWhiteListParams() == null || config.getWhiteListParams()!!.isEmpty()) {
            params.whiteListParams = PagePrefetchManager.reservedParamKeys
        } else {
            config.getWhiteListParams()?.addAll(PagePrefetchManager.reservedParamKeys)
            params.whiteListParams = config.getWhiteListParams()
        }
        val netService = ServiceLocator.get(NetService::class.java)
        val request = NetRequest(param, MtopResponseData::class.java, params)
        // Only the exact lowercase "post" switches the request to POST.
        if (config.getMethod() == "post") request.setMethodPost(true)
        if (!TextUtils.isEmpty(config.getHttpQueryType())) {
            request.addHttpQueryParameter("type", config.getHttpQueryType())
        }
        // Captured just before sending; the callback closes over it so the finish event can report
        // the cost.
        val actionTime = System.currentTimeMillis()
        request.setPrefetchCallBack { ttl, clientConfig -> onMtopPrefetchDone(config, scene, actionTime, ttl, clientConfig) }
        // Response data goes to PrefetchDataListener, which ignores it; completion is reported
        // only through the prefetch callback.
        netService.asynConnect(request, PrefetchDataListener())
    }

    fun preloadManifest(config: JSONObject, scene: String) {
        val url = config.getString("manifestUrl")
        val pageUrl = config.getString("pageUrl")
        // Both manifestUrl and pageUrl are required; if either is missing or blank, nothing is
        // requested.
        if (pageUrl.isNullOrBlank() || url.isNullOrBlank()) return

        val resource = PageResources()
        resource.pageUrl = pageUrl

        val delegate = PageManifestListener(resource)
        // The manifest body is turned into a list of resource items by WarmupConfigConverter and
        // handed to the listener built around this page's resources.
        val requestClient = ManifestRequestClient<List<ResourceItemModel>>(url)
        requestClient.converter = WarmupConfigConverter()
        requestClient.callback = delegate

        if (url.isNotEmpty() && requestClient.callback != null) {
            val request = android.taobao.windvane.export.network.Request.Builder()
                .setUrl(url)
                .setResourceType(0)
                .build()
            val attr: HashMap<String, String> = HashMap()
            // The start time and the url attributes go to ManifestRequestCallback together with
            // the client that does the conversion and callback.
            val t = System.currentTimeMillis()
            attr["url"] = url
            NetworkProxyService().asyncSend(
                request,
                ManifestRequestCallback(requestClient, attr, t),
                null
            )
        }
    }
}
