/*
 * Keeps upload credentials current for search logging. loadConfig first applies any JSON string
 * saved in configCache, then sends an asynchronous token request; ConfigListener takes the first
 * entry of the response's "result" array. Both paths end in applyConfig, which needs a key id,
 * secret and security token, builds a ProducerConfig, hands it to ISearchSLSService and saves the
 * string for the next start. The object registers itself as the producer callback, so an
 * unauthorized upload result calls requestConfig again.
 */
package app.search.log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.dlog.sls.SLSData
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.search.observable.TokenRequestBody
import com.alibaba.wireless.search.observable.TokenResponseBody
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerResult
import service.ServiceLocator
import logproducer.ProducerConfig

/**
 * 搜索配置加载器
 * 
 * 功能说明：
 * 负责从服务端加载日志上报所需的 SLS 配置
 * 配置信息包括 AccessKey、SecurityToken 等，用于将搜索日志上报到阿里云 SLS
 *
 * 配置加载流程：
 * 1. 先从缓存加载已保存的配置
 * 2. 然后异步请求服务端刷新配置
 * 3. 配置获取成功后，应用到日志上报模块，并缓存到本地
 * 4. 如果收到未授权错误，自动重新拉取配置
 */
object SearchConfigLoader: LogProducerCallback {
    
    /**
     * 配置缓存空间
     */
    @JvmField
    val configCache = ContainerCacheFacade("search_observable_config")

    /**
     * 加载配置
     * 
     * 先尝试从缓存加载配置，然后异步请求服务端刷新配置
     */
    @JvmStatic
    fun loadConfig() {
        // 先尝试从缓存加载保存的配置
        val configContent = configCache.getObject("configContent") as String?
        if (configContent != null) {
            // Applying the cached copy first lets logging start before the network answers.
            applyConfig(configContent)
        }
        // 异步刷新最新配置
        requestConfig()
    }

    /**
     * 请求配置
     * 
     * 向服务端发送请求获取最新的配置信息
     */
    fun requestConfig(){
        val listener = ConfigListener()
        // A new listener is made on each call, and the result arrives later in its onDataArrive.
        NetClient().asyncConnect(
            TokenRequestBody(),
            TokenResponseBody::class.java,
            listener
        )
    }

    /**
     * 应用配置
     * 
     * 解析配置内容，创建日志生产者配置，并设置到日志服务
     * 同时缓存配置到本地
     *
     * @param content 配置内容（JSON 格式字符串）
     */
    fun applyConfig(content: String) {
        val sls = JSON.parseObject(content, SLSData::class.java)
        // 校验必要的配置信息是否完整
        if (sls == null
            || sls.accessKeyId.isNullOrEmpty()
            || sls.accessKeySecret.isNullOrEmpty()
            || sls.securityToken.isNullOrEmpty()){
            // Incomplete content is neither applied nor cached, so any earlier cached string stays
            // in place.
            return
        }

        // 将配置信息转换为 ProducerConfig 对象
        val config = ProducerConfig()
        config.project = "http://cn-shanghai.log.aliyuncs.com"
        config.logstore = "cbu-search-app"
        config.endpoint = "cbu-search-app-store"
        config.source = sls.accessKeyId
        config.token = sls.accessKeySecret
        // SlsLogStrategy.configure treats a non-empty tag as a security token when it builds or
        // resets its config.
        config.tag = sls.securityToken
        // Upload results come back to onCall, which closes the loop that refreshes credentials.
        config.callback = this@SearchConfigLoader

        // 设置日志配置到服务中心
        val service = ServiceLocator.get(ISearchSLSService::class.java)
        // If no service is registered, nothing is applied, but the content below is still cached.
        service?.setLogConfig(config)

        // 缓存配置到本地
        configCache.put("configContent",content)
    }

    /**
     * 日志上报结果回调
     * 
     * 当收到未授权错误时，重新拉取配置
     *
     * @param result 上报结果码
     */
    override fun onCall(
        result: Int,
        requestId: String?,
        errorMessage: String?,
        timeMs: Int,
        count: Int
    ) {
        val fromInt = LogProducerResult.fromInt(result)
        // 当收到未授权错误时，重新拉取配置
        if (fromInt == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED) {
            // Only the unauthorized code triggers a refresh; other failures are ignored here.
            requestConfig()
        }
    }

    /**
     * 配置获取结果监听器
     * 
     * 解析服务端返回的配置数据，并应用到日志服务
     */
    class ConfigListener : NetDataListener {

        /**
         * 进度回调（未使用）
         */
        override fun onProgress(operId: String?, percent: Int, size: Int) {

        }

        /**
         * 数据到达回调
         * 解析服务端返回的配置数据并应用
         *
         * @param result 网络请求结果
         */
        override fun onDataArrive(result: NetResult?) {
            // A null result or a different data type gives a null response, so nothing is applied.
            val response = result?.data as? TokenResponseBody
            var configContent = ""
            // 从响应数据中提取配置内容
            response?.data?.let { data ->
                val resultsData = data["result"]
                if (resultsData is JSONArray) {
                    if (resultsData.isNotEmpty()) {
                        // Only the first array element is used, turned back into JSON text so it
                        // takes the same string path as cached content. A first element that is
                        // not an object yields "".
                        configContent = (resultsData[0] as? JSONObject)?.toString() ?: ""
                    }
                }
            }
            // 如果配置内容不为空，则应用配置
            if (configContent.isNotEmpty()) {
                applyConfig(configContent)
            }
        }
    }
}
