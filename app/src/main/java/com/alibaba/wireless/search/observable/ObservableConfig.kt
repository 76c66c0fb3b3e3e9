/*
 * Keeps the SLS log service configured with credentials. init first applies any config cached from
 * an earlier run, then requests a fresh one over the network. Both paths go through setConfig,
 * which builds an SLSConfig only when key id, secret and security token are all non-empty, hands
 * it to ISearchSLSService and caches the raw JSON. The object is also the producer callback, and
 * an unauthorized send result triggers another token request.
 */
package com.alibaba.wireless.search.observable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.dlog.sls.SLSConfig
import com.alibaba.wireless.dlog.sls.SLSData
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.net.AliApiProxy
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerResult

object ObservableConfig : LogProducerCallback {
    private const val PROJECT = "cbu-search-app"
    private const val LOG_STORE = "cbu-search-app-store"
    private const val ENDPOINT = "https://cn-shanghai.log.aliyuncs.com"
    private const val CONTAINER_CACHE_KEY = "search_observable_config"
    private const val CONFIG_CONTENT_KEY = "configContent"
    private val containerCache = ContainerCache(CONTAINER_CACHE_KEY)

    @JvmStatic
    fun init() {
        // Loading the cache first lets logging use the last stored credentials while the network
        // reply is pending.
        loadCache()
        requestToken()
    }

    private fun loadCache() {
        val cacheResult = containerCache.getAsObject(CONFIG_CONTENT_KEY) as? String ?: return
        setConfig(cacheResult)
    }

    private fun requestToken() {
        getEffectiveToken(object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                // Any failed cast or missing field returns silently and keeps the current config.
                // Only the first element of data.result is used, serialised back to JSON.
                val dataBody = netResult?.data as? TokenResponseBody ?: return
                val dataObject = dataBody.data ?: return
                val result = dataObject["result"] as? JSONArray ?: return
                val configContent = (result.getOrNull(0) as? JSONObject)?.toString()?.takeIf { it.isNotEmpty() }
                        ?: return
                setConfig(configContent)
            }

            override fun onProgress(p0: String?, p1: Int, p2: Int) {
            }

        })
    }

    private fun setConfig(configContent: String) {
        JSON.parseObject(configContent, SLSData::class.java)?.let {
            // An incomplete credential set returns before anything is applied or cached, so such a
            // reply never overwrites the stored config.
            if (it.accessKeyId.isNullOrEmpty()
                    || it.accessKeySecret.isNullOrEmpty()
                    || it.securityToken.isNullOrEmpty()
            ) return
            val slsConfig = SLSConfig().apply {
                endPoint = ENDPOINT
                project = PROJECT
                logStore = LOG_STORE
                accessKeyId = it.accessKeyId
                accessKeySecret = it.accessKeySecret
                securityToken = it.securityToken
                logProducerCallback = this@ObservableConfig
            }
            ServiceManager.get<ISearchSLSService>(ISearchSLSService::class.java)?.setLogConfig(slsConfig)
            // Caching comes after applying, and stores the same raw string that loadCache reads
            // back.
            containerCache.put(CONFIG_CONTENT_KEY, configContent)
        }
    }

    override fun onCall(
            resultCode: Int,
            reqId: String?,
            errorMessage: String?,
            logBytes: Int,
            compressedBytes: Int
    ) {
        // Only the unauthorized result acts; every other code is ignored.
        when (LogProducerResult.fromInt(resultCode)) {
            LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED -> requestToken()
        }
    }

    private fun getEffectiveToken(netDataListener: NetDataListener) {
        AliApiProxy().asyncApiCall(TokenRequestBody(), TokenResponseBody::class.java, netDataListener)
    }
}
