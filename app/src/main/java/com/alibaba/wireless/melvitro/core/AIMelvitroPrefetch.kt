/*
 * Warms data before the page opens in two separate steps. Home-page info is fetched when the
 * parameters carry both a scene and a bot instance code. The page protocol for the activity's
 * scene is requested only when the repository's cache is invalid, and its DinamicX templates are
 * then downloaded off the callback thread.
 */
package com.alibaba.wireless.melvitro.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity
import com.alibaba.wireless.melvitro.repository.DataRepository
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.alibaba.wireless.melvitro.util.AIBussiness

object AIMelvitroPrefetch {
    fun prefetch(params: JSONObject?) {
        val param = JSON.parseObject(params?.toJSONString(), Param::class.java)
        // The home-page fetch runs only when parsing yields an object with both scene and
        // botInstanceCode set; otherwise only the protocol step can run.
        if (param != null && param.scene != null && param.botInstanceCode != null) {
            AIBussiness.instance.fetchHomePageInfo(param, null)
        }
        // A valid cache skips the network request entirely, so templates are not downloaded again
        // here.
        if (!DataRepository.isCacheValid()) {
            DataRepository.loadPage(hashMapOf("sceneName" to AIMelviTroActivity.getSceneName()),
                object :
                    NetDataListener {
                    override fun onDataArrive(result: NetResult) {
                        if (result.isApiSuccess && result.data is PageProtocolResponse) {
                            val pageProtocolResponse = result.data as PageProtocolResponse
                            // Downloading every template can be slow, so it is handed to a
                            // background thread; failed responses are silently dropped.
                            AliThreadPool.runInBackground {
                                pageProtocolResponse.data?.downloadAllDXTemplates()
                            }
                        }
                    }

                    // Progress updates are ignored; only the final result matters here.
                    override fun onProgress(desc: String?, size: Int, total: Int) {

                    }
                })
        }
    }
}
