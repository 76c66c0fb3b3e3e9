/*
 * Fetches page data through the network service for a flipper engine. setup stores the engine
 * passed under the "FlipperEngine" key, and the repo config is read lazily from that engine. Each
 * page call builds an MtopApi request from that config and sends it asynchronously. Results reach
 * the callback through postIfNeed, either as success with the POJOResponse or as failure with the
 * error code and description. setup must run before the first request reads mRepoConfig, because
 * the lazy value is cached once read.
 */
package com.alibaba.wireless.flipper.repository

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.flipper.FlipperEngine
import com.alibaba.wireless.flipper.config.FlipperRepoConfig
import com.alibaba.wireless.flipper.utils.postIfNeed
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings

/**
 * 处理引擎基础发请求的基础类，你可以继承它，来处理网络请求
 */
open class BasePagingDataRepository : IPagingDataRepository {

    protected var mEngine: FlipperEngine? = null
    /**
     * The first read caches the engine's config, even a null one, so a later setup call does not
     * change it.
     */
    protected val mRepoConfig: FlipperRepoConfig? by lazy { mEngine?.repoConfig }

    override fun setup(options: Map<String, Any>) {
        // A value of any other type is ignored, leaving the previous engine.
        val engine = options["FlipperEngine"]
        if (engine is FlipperEngine) {
            mEngine = engine
        }
    }

    override fun getFirstPageData(params: Map<String, String>, callback: IPagingDataRepository.IPageDataCallback) {
        val request = buildNetRequest()
        var mdtopService =
            ServiceManager.get(NetService::class.java) as NetService
        mdtopService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                // Success needs both the API success flag and a POJOResponse body; anything else
                // is reported as a failure.
                if (netResult.isApiSuccess && netResult.data is POJOResponse) {
                    postIfNeed(Runnable {
                        callback.onGetPageDataSuccess(netResult.data as POJOResponse)
                    })
                } else {
                    postIfNeed(Runnable {
                        callback.onGetPageDataFailed(netResult.errCode, netResult.errDescription)
                    })
                }
            }

            override fun onProgress(message: String, value: Int, max: Int) {}
        })
    }

    override fun getNextPageData(params: Map<String, String>, callback: IPagingDataRepository.IPageDataCallback) {
        val request = buildNetRequest()
        var mdtopService =
            ServiceManager.get(NetService::class.java) as NetService
        mdtopService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isApiSuccess && netResult.data is POJOResponse) {
                    postIfNeed(Runnable {
                        callback.onGetPageDataSuccess(netResult.data as POJOResponse)
                    })
                } else {
                    postIfNeed(Runnable {
                        callback.onGetPageDataFailed(netResult.errCode, netResult.errDescription)
                    })
                }
            }

            override fun onProgress(message: String, value: Int, max: Int) {}
        })
    }

    protected fun buildNetRequest(): NetRequest? {
        if (mRepoConfig == null) {
            return null
        }

        val repoConfig = mRepoConfig ?: return null
        val api = MtopApi().apply {
            API_NAME = repoConfig.apiName
            VERSION = repoConfig.apiVersion
            repoConfig.apiParams?.let {
                putAll(it)
            }
            // FC services get all data params serialized as one JSON string under "params" ("{}"
            // when absent). Other services merge them as top-level fields, which can overwrite
            // apiParams that use the same key.
            if (repoConfig.isFCService) {
                this["params"] = if (repoConfig.dataParams == null) {
                    "{}"
                } else {
                    JSONObject.toJSONString(repoConfig.dataParams)
                }
            } else {
                repoConfig.dataParams?.let {
                    putAll(it)
                }
            }
            // Set last, so it overrides any "isGray" from the params.
            this["isGray"] = AliSettings.TAO_SDK_DEBUG
        }

        val request = NetRequest(api, POJOResponse::class.java)
        request.isMethodPost = repoConfig.isMethodPost
        return request
    }
}
