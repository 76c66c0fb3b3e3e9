/*
 * Fetches an AI search experiment setting over Mtop and stores it in two process-wide atomic
 * values, which callers read or reset through the getters and clear methods.
 * requestNewSearchExpState only sends the request, and its listener writes the values later, so
 * reads made before a response arrives return the defaults false and 0. The flag and the number
 * are written separately, so errors and the clear methods can change one without the other.
 */
package com.alibaba.wireless.newsearch.result.exp

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

/**
 * Q检索实验管理
 */
object QSearchExpConfig {

    private val newSearchEnable = AtomicBoolean(false)
    private val aiSearchAbValue = AtomicInteger(0)


    fun requestNewSearchExpState() {
        val request = QSearchExpRequest()
        val instance = Mtop.instance("INNER", AppUtil.getApplication() as Context?)
        MtopBusiness.build(instance, request)
                .registerListener(object : IRemoteBaseListener {
                    override fun onSuccess(requestType: Int, mtopResponse: MtopResponse?, outDo: BaseOutDo?, requestContext: Any?) {
                        // A response with no data, a null MtopResponse or a code other than 200
                        // leaves both values as they were.
                        if (outDo?.data == null || mtopResponse == null || mtopResponse.responseCode != 200) {
                            return
                        }
                        if (outDo is POJOResponse) {
                            try {
                                val zeusResult = outDo.data.getJSONObject("zeusResult")
                                val params: JSONObject? = zeusResult?.getJSONObject("params")
                                val aiSearch: String? = params?.getString("ai_search_entry")
                                if (!TextUtils.isEmpty(aiSearch)) {
                                    // Any non-empty value other than "0" turns the flag on: "2"
                                    // gives true and an ab value of 2, while "0" gives false and
                                    // 0.
                                    newSearchEnable.set(aiSearch != "0")
                                    // The flag is set before toInt runs, so a non-numeric value
                                    // still leaves it true, and the exception is caught with the
                                    // ab value keeping its old number.
                                    aiSearchAbValue.set(aiSearch?.toInt() ?: 0)
                                } else {
                                    newSearchEnable.set(false)
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }

                    // Failures only turn the flag off, and the ab value from an earlier success
                    // stays.
                    override fun onError(requestType: Int, mtopResponse: MtopResponse, requestContext: Any) {
                        newSearchEnable.set(false)
                    }

                    override fun onSystemError(requestType: Int, mtopResponse: MtopResponse, requestContext: Any) {
                        newSearchEnable.set(false)
                    }

                }).startRequest(POJOResponse::class.java)
    }


    fun getAISearchExpAbValue(): Int {
        return aiSearchAbValue.get()
    }

    fun clearAISearchExpAbValue() {
        aiSearchAbValue.set(0)
    }

    fun getQSearchExpState(): Boolean {
        return newSearchEnable.get()
    }

    fun clearQSearchExpState() {
        newSearchEnable.set(false)
    }

}
