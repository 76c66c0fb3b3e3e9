/*
 * Sends shop telemetry to an Aliyun SLS logstore through a LogProducerClient that the init block
 * configures once with app and device tags. The companion lazily builds one shared instance that
 * stores its log file under the app's files directory. cachePrefetchResult keeps prefetch outcomes
 * keyed by request time. The SLSTrackInfo overload of log consumes the matching outcome, derives
 * timing costs and sends them as one JSON field. The map overload sends arbitrary arguments under
 * a separate topic key.
 */
package com.alibaba.wireless.shop.ext

import android.util.Base64
import androidx.collection.LruCache
import com.ali.alihadeviceevaluator.e
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.shop.entity.SLSTrackInfo
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.AppUtil
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import java.io.File
import logging.CpuArch
import logging.GlobalFlags

class ShopSLSLog(path: String) {

    var client: LogProducerClient? = null
    var config: LogProducerConfig? = null

    /**
     * Holds at most 10 entries; once an entry is evicted, the later log call for that time finds
     * null and reports the prefetch as not matched.
     */
    private val prefetchResults = LruCache<Long, String>(10)

    init {
        try {
            // Decodes a Base64 JSON string whose "key" and "token" fields are passed to the config
            // below.
            val projectInfo = Base64.decode("eyJrZXkiOiAiTFRBSTV0N2ZlakxWNVhldHpoandFY1lCIiwidG9rZW4iOiAicGg5TVc4VEViYWdIU3M1eDAzNWs1eXRhcXl1R2RXIn0=", 0).toString(Charsets.UTF_8)
            val jobj = JSON.parseObject(projectInfo)
            // The constructor takes the endpoint, project and logstore names, followed by the two
            // values read from the JSON.
            val config = LogProducerConfig("cn-hangzhou.log.aliyuncs.com", "wp-frontend", "shop-mobile", jobj.getString("key"), jobj.getString("token"))
            this.config = config
            // The persistence path and limits set below allow up to 10 files of 1 MiB each and
            // 65536 log entries.
            config.setPersistent(0)
            config.setPersistentFilePath(path + File.separator + "log.dat")
            config.setPersistentMaxFileCount(10)
            config.setPersistentMaxFileSize(1024 * 1024)
            config.setPersistentMaxLogCount(65536)
            val application = AppUtil.getApplication()
            val packageManager = application.packageManager
            val pInfo = packageManager.getPackageInfo(application.packageName, 0)
            config.setTopic("newShop")
            // 初始化tag
            config.addTag("isDebug", GlobalFlags.isDebuggable().toString())
            config.addTag("applicationId", pInfo.packageName)
            config.addTag("appVersion", pInfo.versionName)
            config.addTag("versionCode", "${pInfo.versionCode}")
            config.addTag("brand", Build.getBRAND())
            config.addTag("device", android.os.Build.DEVICE)
            config.addTag("deviceModel", Build.getMODEL())
            config.addTag("sdk_int", android.os.Build.VERSION.SDK_INT.toString())
            config.addTag("osVersion", Build.VERSION.getRELEASE())
            config.addTag("deviceLevel", e.a().toString())
            config.addTag("supportArch", CpuArch.getSupportedAbis())
            config.addTag("apkArch", CpuArch.getArchLevel().toString())
        } catch (e: Exception) {
            logE("ShopSLSLog", "init error", e)
        }
        // Runs whether or not the try block completed, using whatever config was assigned by then.
        client = LogProducerClient(config)
    }

    fun cachePrefetchResult(nativePreRequestTime: Long, prefetchResult: String) {
        prefetchResults.put(nativePreRequestTime, prefetchResult)
    }

    fun log(trackInfo: SLSTrackInfo) {
        // Logs are dropped when no client exists.
        val client = this.client ?: return
        val log = Log()
        log.putContent("topicKey", "shopRenderPipeline")
        log.putContent("client", "Android")
        // An env key of 1 maps to "pre", and every other value maps to "online".
        log.putContent("env", if (AliConfigHolder.getEnvKey() == 1) "pre" else "online")
        log.putContent("shopId", trackInfo.shopId)
        log.putContent("tabId", trackInfo.tabId)
        log.putContent("traceId", trackInfo.traceId)
        log.putContent("originUrl", trackInfo.originUrl)
        log.putContent("prefetchType", trackInfo.prefetchType.toString())
        // remove rather than get, so each cached prefetch result is reported at most once.
        val prefetchResult = prefetchResults.remove(trackInfo.nativePreRequestTime)
        // Costs are differences of timestamps; for example, pre 1000, request 1150 and response
        // 1400 give a nativePreRequestCost of 150 and a nativeResponseCost of 250.
        val mapInfo = hashMapOf(
                "nativePreFetchMatched" to (prefetchResult == "TYPE_HIT" || prefetchResult == "TYPE_MERGE").toString(),
                "nativePreRequestTime" to trackInfo.nativePreRequestTime.toString(),
                "nativeRequestTime" to trackInfo.nativeRequestTime.toString(),
                "nativePreRequestCost" to (trackInfo.nativeRequestTime - trackInfo.nativePreRequestTime).toString(),
                "nativeResponseTime" to trackInfo.nativeResponseTime.toString(),
                "nativeResponseCost" to (trackInfo.nativeResponseTime - trackInfo.nativeRequestTime).toString(),
                "nativeMTopCost" to trackInfo.nativeMTopCost,
                "stabilityMTopSuccess" to trackInfo.isStabilityMTopSuccess.toString(),
                "stabilityHeaderSuccess" to trackInfo.isStabilityHeaderSuccess.toString(),
                "errorList" to trackInfo.errorList.joinToString(",")
        )
        // Entries from webMap overwrite any native key with the same name.
        mapInfo.putAll(trackInfo.webMap)
        log.putContent("log", JSON.toJSONString(mapInfo))
        logE("ShopSLSLog", "log:", mapInfo)
        client.addLog(log)
    }

    fun log(args: HashMap<String, String>?) {
        // A null or empty map sends nothing.
        if (args != null && args.size > 0) {
            val log = Log()
            log.putContent("topicKey", "shopMainProcess")
            log.putContent("client", "Android")
            log.putContent("env", if (AliConfigHolder.getEnvKey() == 1) "pre" else "online")
            log.putContent("args", JSON.toJSONString(args))
            client?.addLog(log)
        }
    }

    companion object ShopSLSLogHolder {
        @Volatile
        private var sharedInstance: ShopSLSLog? = null

        val instance: ShopSLSLog get() = run {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            sharedInstance ?: synchronized(this) {
                sharedInstance ?: ShopSLSLog(AppUtil.getApplication().filesDir.absolutePath).also { sharedInstance = it }
            }
        }
    }
}
