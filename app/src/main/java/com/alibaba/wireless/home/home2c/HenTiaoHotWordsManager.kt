/*
 * Fetches hot words over MTOP and keeps the latest non-empty list in process-wide state, along
 * with the spmD of the current tab. requestHenTiaoSearchWords fills the list asynchronously, and
 * the getters read it afterwards. Until a request succeeds, they report null or false.
 * isOnHenTiaoTab is only as current as the last setCurrentTab call.
 */
package com.alibaba.wireless.home.home2c

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.log.TLog
import service.ServiceLocator

/**
 * 热跳热搜词
 */
object HenTiaoHotWordsManager {
    private const val TAG = "HenTiaoHotWordsManager"
    private const val API_NAME = "mtop.alibaba.cbu.marketing.hentiao.queryhotwords"
    private const val API_VERSION = "1.0"

    private const val SPMD_HENTIAO = "hentiao"

    internal var mHenTiaoHotWords: JSONArray? = null // 热跳热搜词
    private var mCurrentTabSpmD: String? = null

    /**
     * 获取热跳热搜词
     */
    @JvmStatic
    fun getHenTiaoHotWords(): JSONArray?{
        return mHenTiaoHotWords
    }

    /**
     * 是否有热跳热搜词
     */
    @JvmStatic
    fun hasHenTiaoHotWords(): Boolean{
        return mHenTiaoHotWords != null && mHenTiaoHotWords!!.size > 0
    }

    /**
     * 当前是否在热跳tab
     */
    @JvmStatic
    fun isOnHenTiaoTab(): Boolean{
        // The comparison starts from the constant, so a null current tab gives false.
        return SPMD_HENTIAO == mCurrentTabSpmD
    }

    /**
     * 请求热跳热搜词
     */
    @JvmStatic
    fun requestHenTiaoSearchWords(onSuccess: (()->Unit)? = null){
        val api = MtopApi()
        api.API_NAME = API_NAME
        api.VERSION = API_VERSION
        val request = NetRequest(api, POJOResponse::class.java)
        val netService = ServiceLocator.get(NetService::class.java)
        netService!!.asynConnect(request, object : NetDataListener{
            override fun onDataArrive(result: NetResult?) {
                // A request must pass both the network-level and the API-level success flag before
                // the payload is read.
                if (result?.isSuccess == true && result?.isApiSuccess == true){
                    try {
                        // A payload that is not a POJOResponse returns silently, without logging.
                        val response = result?.data as? POJOResponse ?: return
                        val dataJsonObject = response.getData()
                        val resultListJsonArray = dataJsonObject?.getJSONArray("result")
                        // A missing or empty result array keeps the earlier list and skips
                        // onSuccess, so an empty refresh never clears words already held.
                        if (resultListJsonArray?.size ?: 0 > 0){
                            mHenTiaoHotWords = resultListJsonArray
                            // The list is stored before the callback is posted, so onSuccess can
                            // read it through getHenTiaoHotWords.
                            Handler_.getHandler().post { onSuccess?.invoke() }
                        }
                    }catch (e: Exception){
                        TLog.loge(TAG, "[requestHenTiaoSearchWords] parse error", e)
                    }
                }
            }

            override fun onProgress(s: String, progress: Int, total: Int) {

            }
        })
    }

    /**
     * 设置当前tab
     */
    @JvmStatic
    fun setCurrentTab(tabSpmD: String?) {
        mCurrentTabSpmD = tabSpmD
    }
}
