/*
 * Starts per-scene warm-up work that a remote custom config under the key velo_config drives.
 * boost looks up the scene's task array in that config's sceneConfig object and filters each task
 * by app version range. It then dispatches on the task type to an mtop prefetch, a resource
 * warm-up from a manifest, or a background download placed into the web view's precache. The
 * prefetch path builds request parameters from the task's apiParams template, filling values from
 * the caller's params through fillParam and nestedParams. Separately, a few helpers register an
 * A/B experiment in Valve and read switches from it.
 */
package com.alibaba.wireless.jarvan4.velo

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel
import android.text.TextUtils
import android.util.Log
import anetwork.channel.Network
import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.BasicHeader
import anetwork.channel.entity.RequestImpl
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.PFMtop
import com.alibaba.wireless.container.prefetch.model.PFMtopApi
import com.alibaba.wireless.container.util.ContainerUtil
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.alibaba.wireless.zenlarex.performance.manifest.ManifestRequestClient
import com.alibaba.wireless.zenlarex.performance.manifest.WarmupConfigConverter
import com.alibaba.wireless.zenlarex.performance.reswarmup.AliWVResWarmupService
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupConfig
import com.taobao.orange.OrangeConfig
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.extension.StorageUtils
import java.io.ByteArrayInputStream
import java.util.regex.Matcher
import java.util.regex.Pattern

object Velo {
    /**
     * Maps a scene name to the millis when boost last found a task array for it; boost writes it
     * before any task runs.
     */
    private val boostStartTimeMap = HashMap<String, Long>()

    /**
     * Returns the recorded time for the scene, or the current time if boost never found tasks for
     * it, so elapsed time measured from an unknown scene is about zero.
     */
    fun getBoostStartTime(scene: String): Long {
        return boostStartTimeMap[scene] ?: return System.currentTimeMillis()
    }

    fun boost(scene: String, params: JSONObject) {
        // One try wraps the whole loop, so an exception in any task is printed and also stops the
        // tasks after it in that call, but never reaches the caller.
        try {
            val config = getOrangeConfig().getJSONObject("sceneConfig")
            val task = config?.getJSONArray(scene)
            if (null != task) {
                // Stored whenever the scene has a task array, even if every task is later skipped.
                boostStartTimeMap[scene] = System.currentTimeMillis()
                for (item in task) {
                    // Non-object entries in the array are ignored.
                    if (item !is JSONObject) {
                        continue
                    }
                    val maxVersion = item.getString("maxVersion")
                    // A task with maxVersion is skipped when comparing the app version against it
                    // gives a positive result; equal versions pass, and a missing or empty bound
                    // sets no limit.
                    if (!TextUtils.isEmpty(maxVersion) && ContainerUtil.compareVersion(
                            AppUtil.getVersionName(),
                            maxVersion
                        ) > 0
                    ) {
                        continue
                    }
                    val minVersion = item.getString("minVersion")
                    // minVersion works the other way: a negative comparison skips the task.
                    if (!TextUtils.isEmpty(minVersion) && ContainerUtil.compareVersion(
                            AppUtil.getVersionName(),
                            minVersion
                        ) < 0
                    ) {
                        continue
                    }
                    // A task without type is skipped; unknown types match no branch and do
                    // nothing.
                    val type = item.getString("type") ?: continue
                    when (type) {
                        "mtopPrefetch" -> {
                            PFMtop.getInstance()
                            val mtopConfig =
                                JSON.parseObject(item.toJSONString(), VeloMtopConfig::class.java)
                            // Remote tasks pass isLocal false, so apiParams values are treated as
                            // templates filled from params.
                            prefetchMtop(scene, mtopConfig, params, false)
                        }

                        "resWarmUp" -> {
                            resWarmup(scene, item)
                        }

                        "ucPreCache" -> {
                            ucPreCache(scene, item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the remote string, defaulting to {} when unset; a null parse result becomes an empty
     * object, while invalid JSON throws, which boost catches.
     */
    fun getOrangeConfig(): JSONObject =
        JSON.parseObject(
            OrangeConfig.getInstance().getCustomConfig(
                "velo_config",
                "{}"
            )
        ) ?: JSONObject()

    // 购物车优化AB实验
    private var SHOP_CART_AB_KEY = "202503141119_29"

    /**
     * Registers the experiment key under the AB_ group so the getters below can read values for
     * it.
     */
    fun setCartOptimizeABConfig() {
        val param = ParamGroup("AB_", SHOP_CART_AB_KEY)
        Valve.put(param)
    }

    // 是否启用预加载AB实验
    fun getEnablePreloadCartPageCache(): Boolean {
        // toBoolean is true only for the text true, ignoring case; a missing value gives false.
        val enablePreloadCartPageCache =
            Valve.getValueWithCache("AB_", SHOP_CART_AB_KEY, "preLoadShopCartData", null)
        return enablePreloadCartPageCache?.toBoolean() ?: false
    }

    // 是否启用同步实验
    fun getEnableSyncLoad(): Boolean {
        val enableSyncLoad =
            Valve.getValueWithCache("AB_", SHOP_CART_AB_KEY, "isSyncPreload", null)
        return enableSyncLoad?.toBoolean() ?: false
    }

    /**
     * Matches placeholders such as ${userId}; group 1 is the name, made of ASCII letters and
     * digits only.
     */
    const val PATTERN_STRING = "\\$\\{([A-Za-z0-9]+)\\}"

    private fun prefetchMtop(
        scene: String,
        config: VeloMtopConfig,
        params: JSONObject,
        isLocal: Boolean
    ) {
        // The request target and flags come straight from the config; parameters are added below.
        val mtopItem = PFMtopApi()
        mtopItem.API_NAME = config.api
        mtopItem.VERSION = config.version
        mtopItem.NEED_ECODE = config.isNeedEcode
        mtopItem.NEED_SESSION = config.isNeedSession

        config.apiParams?.let {
            if (!it.isEmpty()) {
                // With isLocal true the parameters are copied unchanged; otherwise each value goes
                // through template filling.
                if (isLocal) {
                    // 本地请求接口 不需要进行参数替换
                    mtopItem.putAll(it)
                } else {
                    it.forEach { entry ->
                        if (entry.value is JSONObject) {
                            // Object-valued params are filled key by key and sent as one JSON
                            // string.
                            mtopItem[entry.key] = nestedParams(entry.value as JSONObject, params)
                        } else {
                            fillParam(entry, params, mtopItem as MutableMap<String, Any>)
                        }
                    }
                }
            }
        }
        // Set after the templates, so it replaces any apiParams entry of the same name.
        mtopItem["isGray"] = AliSettings.TAO_SDK_DEBUG

        val prefetchParams = NetRequest.PrefetchParams()
        (config.expireTime.takeIf { it > 0 } ?: 3000L).also { prefetchParams.expireTime = it }
        val whiteListParams = config.whiteListParams
        // Configured whitelist entries are merged with the default excluded params; a missing or
        // empty list uses the defaults alone.
        if (!whiteListParams.isNullOrEmpty()) {
            whiteListParams.addAll(PFMtop.defaultExcludeParams)
            prefetchParams.whiteListParams = whiteListParams
        } else {
            prefetchParams.whiteListParams = PFMtop.defaultExcludeParams
        }

        val service = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(mtopItem, MtopResponseData::class.java, prefetchParams)
        // Only the exact lower-case string post switches the method; otherwise the request default
        // is kept.
        if ("post" == config.method) {
            netRequest.setMethodPost(true)
        }
        if (!TextUtils.isEmpty(config.httpQueryType)) {
            netRequest.addHttpQueryParameter("type", config.httpQueryType)
        }
        val start = System.currentTimeMillis()
        // Tracks how long the prefetch took, measured from just before the callback was set,
        // tagged with api and scene; debug builds also toast and log the type.
        netRequest.setPrefetchCallBack { type, data ->
            if (Global.isDebug()) {
                ToastUtil.showToast("Velo prefetch: $type")

                Log.d("Velo", "type: $type")
            }
            val args = HashMap<String, String>()
            args["api"] = config.api
            args["scene"] = scene
            args["cost"] = (System.currentTimeMillis() - start).toString()
            DataTrack.getInstance().customEvent("","VeloMtopPrefetchFinish", args)
        }
        // Both listener methods are empty, so nothing here reads the response.
        service.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
            }

            override fun onProgress(name: String, progress: Int, total: Int) {
            }
        })
    }

    /**
     * Resolves one template entry into mtopItem in one of three forms: ${} copies all of
     * originParams, $name copies one value, and anything else has its ${name} placeholders
     * replaced.
     */
    private fun fillParam(
        entry: Map.Entry<String, Any>,
        originParams: JSONObject,
        mtopItem: MutableMap<String, Any>
    ) {
        val value = entry.value.toString()
        val key = entry.key
        // The exact value ${} copies every key of originParams; the entry's own key is written
        // only if originParams has it.
        if ("\${}" == value) {
            // 全量透传
            mtopItem.putAll(originParams)
        } else if (value.length > 1 && value.startsWith("$") && !value.startsWith("\${")) {
            // 透传
            val passKey = value.substring(1)
            // E.g. the value $userId reads userId from originParams; a missing or empty value
            // leaves the key out entirely.
            originParams.getString(passKey)?.let {
                if (it.isNotEmpty()) {
                    mtopItem[key] = it
                }
            }
        } else {
            // 参数替换
            val pattern = Pattern.compile(PATTERN_STRING)
            // E.g. with originParams {id: 7}, item_${id}_${x} becomes item_7_, because missing
            // names become empty strings.
            val matcher = pattern.matcher(value)
            val buffer = StringBuffer()
            while (matcher.find()) {
                val replacement = originParams.getString(matcher.group(1)) ?: ""
                // quoteReplacement stops a $ or backslash in the value from being read as a group
                // reference.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement))
            }
            matcher.appendTail(buffer)
            // If nothing was replaced, the original object is kept, so numbers and booleans keep
            // their type instead of becoming strings.
            if (buffer.toString() != value) {
                mtopItem[key] = buffer.toString()
            } else {
                mtopItem[key] = entry.value
            }
        }
    }

    /**
     * Fills each entry into a fresh object and serializes it; a ${} entry copies all of
     * originParams into this nested object.
     */
    private fun nestedParams(params: JSONObject, originParams: JSONObject): String {
        val result = JSONObject()
        params.forEach {
            fillParam(it, originParams, result)
        }
        return result.toJSONString()
    }

    /**
     * Needs both url and mimeType; the download runs off the calling thread and its return value
     * is dropped.
     */
    private fun ucPreCache(scene: String, config: JSONObject) {
        val url = config.getString("url")
        val mimeType = config.getString("mimeType")
        if (url.isNullOrEmpty() || mimeType.isNullOrEmpty()) {
            return
        }
        AliThreadPool.runInBackground {
            preCacheResource(scene, url, mimeType, config)
        }
    }

    private fun preCacheResource(
        scene: String,
        url: String,
        mimeType: String,
        config: JSONObject
    ): String? {
        // syncSend blocks the thread until the response arrives, which is why ucPreCache runs this
        // in the background.
        val network: Network = DegradableNetwork(AppUtil.getApplication())
        val request = RequestImpl(url)
        // An HTML request asks for document types; any other mime type accepts anything.
        request.setHeader(
            BasicHeader(
                "accept",
                if (mimeType == "text/html") "text/html,application/xhtml+xml,application/xml" else "*/*"
            )
        )
        val response = network.syncSend(request, null)
        // Only a 200 with a body is cached; otherwise null is returned and nothing is tracked.
        if (response != null && response.statusCode == 200 && response.bytedata != null) {
            // 构造 WebResourceResponse
            val inputStream = ByteArrayInputStream(response.bytedata)
            // The body is declared as UTF-8 whatever the server sent.
            val res = WebResourceResponse(mimeType, "UTF-8", inputStream)

            // 设置响应头
            val resHeaders = when (mimeType) {
                "application/javascript" -> {
                    object : HashMap<String, String>() {
                        init {
                            put("content-type", "application/javascript; charset=utf-8")
                            put("Access-Control-Allow-Origin", "*")
                            put("Timing-Allow-Origin", "*") // 启用详细的性能时间信息
                            put("Cache-Control", "max-age=7200,s-maxage=3600")
                            put("Content-Encoding", "gzip")
                        }
                    }
                }

                "text/css" -> {
                    object : HashMap<String, String>() {
                        init {
                            put("content-type", "text/css; charset=utf-8")
                            put("Access-Control-Allow-Origin", "*")
                            put("Timing-Allow-Origin", "*") // 启用详细的性能时间信息
                            put("Cache-Control", "max-age=7200,s-maxage=3600")
                            put("Content-Encoding", "gzip")
                        }
                    }
                }

                "text/html" -> {
                    object : HashMap<String, String>() {
                        init {
                            put("content-type", "text/html; charset=utf-8")
                            put("Access-Control-Allow-Origin", "*")
                        }
                    }
                }

                else -> {
                    HashMap()
                }
            }
            res.setResponseHeaders(resHeaders)

            // 将资源放入缓存
            val resources: MutableMap<String, WebResourceResponse> = HashMap()
            // One resource keyed by its own URL is handed to the web view's precache together with
            // the options below.
            resources[url] = res
            val options: MutableMap<String, String> = HashMap()
            // Defaults are maxAge 600 and useOnce 0; for HTML, ignoreQuery and isMainRes default
            // to 1 unless configured, while other types always get 2 and 0.
            options["maxAge"] = config.getString("maxAge") ?: "600"
            options["ignoreQuery"] =
                if (mimeType == "text/html") (config.getString("ignoreQuery") ?: "1") else "2"
            options["isMainRes"] =
                if (mimeType == "text/html") (config.getString("isMainRes") ?: "1") else "0"
            options["useOnce"] = config.getString("useOnce") ?: "0"
            StorageUtils.precacheResources(resources, options)

            com.alibaba.wireless.core.util.Log.d("Velo", "pre cache success: $url")
            val args = HashMap<String, String>()
            args["url"] = url
            args["scene"] = scene
            DataTrack.getInstance().customEvent("", "VeloUCPreCacheSuccess", args)
            // Decodes the body with the platform default charset.
            return String(response.bytedata)
        }
        return null
    }

    private fun resWarmup(scene: String, config: JSONObject) {
        // Needs both pageUrl and manifestUrl; the manifest is fetched and converted into resource
        // items, then the warm-up runs for that page with those items.
        val manifestUrl = config.getString("manifestUrl")
        val otherUrls = config.getString("pageUrl")
        if (otherUrls.isNullOrBlank()) {
            return
        }
        if (manifestUrl.isNullOrBlank()) {
            return
        }
        val warmupConfig = WVWarmupConfig()
        warmupConfig.setPageUrl(otherUrls)
        val requestClient = ManifestRequestClient<List<ResourceItemModel>>(manifestUrl)
        requestClient
            .setConverter(WarmupConfigConverter())
            .setCallback(object : ManifestRequestClient.IRequestCallback<List<ResourceItemModel>> {
                override fun onSuccess(result: List<ResourceItemModel>?) {
                    // A null or empty manifest result still triggers warmup, with only the page
                    // URL set.
                    if (!result.isNullOrEmpty()) {
                        warmupConfig.addWarmupRes(result)
                    }
                    // Every outcome is only logged, whatever isSuccess is.
                    AliWVResWarmupService.warmup(warmupConfig) { pageUrl, isSuccess, message ->
                        com.alibaba.wireless.core.util.Log.i(
                            "Themis/Performance/Prerender",
                            "res warmup success: $pageUrl : $isSuccess : $message"
                        )
                    }
                }

                // A failed manifest request is only logged, and no warm-up is attempted.
                override fun onFailed(err: Int, msg: String?) {
                    com.alibaba.wireless.core.util.Log.e(
                        "Themis/Performance/Prerender",
                        "res warmup failed: $err : $msg"
                    )
                }
            }).startRequest()
    }
}
