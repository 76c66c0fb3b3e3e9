/*
 * Requests AI insert-card items for a page. load builds a recommend request from the page protocol
 * and query info and sends it asynchronously through the NetService obtained from ServiceLocator.
 * The outcome goes to a ResultListener that holds the caller's callback and this loader. On
 * success the listener stores the NetResultParser.getEagleEyeId value in responseText and passes
 * the response's JSON object items to the callback. On failure it passes null.
 */
package com.alibaba.wireless.guess.cyberv2.service.aitrigger

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.repo.ProtocolParam
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.guess.cyberv2.repo.RecommendRequest
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppDebugFlags
import app.monitor4.NetResultParser
import service.ServiceLocator

internal class AITriggerLoader {

    /**
     * Only ResultListener writes this, and only on success, so after a failed request it keeps the
     * value from the last successful one.
     */
    var responseText: String? = null
        private set

    fun load(pageProtocol: ProtocolParam, queryInfo: JSONObject,
             callback: ((List<JSONObject>?) -> Unit)) {

        val request = createRequest(pageProtocol, queryInfo)
        val netRequest = NetRequest(request, POJOResponse::class.java)

        ServiceLocator.get(NetService::class.java).asynConnect(netRequest,
            ResultListener(callback, this))
    }

    private class ResultListener(
        private val callback: ((List<JSONObject>?) -> Unit),
        private val loader: AITriggerLoader
    ): NetDataListener {

        override fun onProgress(netRequest: String?, current: Int, total: Int) {
        }

        override fun onDataArrive(response: NetResult?) {
            if (response?.isSuccess == true) {
                loader.responseText = NetResultParser.getEagleEyeId(response)
                val data = (response.data as? POJOResponse)?.data
                // Null when the response has no items array. Non-object entries are dropped, so an
                // array holding none of them gives an empty list.
                val items = data?.getJSONArray("items")?.let {
                    val result = ArrayList<JSONObject>()
                    for (item in it) {
                        if (item is JSONObject) {
                            result.add(item)
                        }
                    }
                    result
                }
                callback.invoke(items)

            } else {
                callback.invoke(null)
            }
        }
    }

    companion object {
        private fun createRequest(pageProtocol: ProtocolParam, queryInfo: JSONObject): RecommendRequest {
            val recParamsModel = RecParamsModel(pageProtocol)
            // Every AI trigger request asks for the first page.
            recParamsModel.page = "1"

            val scene = queryInfo.getString("scene")
            if (!TextUtils.isEmpty(scene)) {
                recParamsModel.scene = scene
            }

            // Defaults go in first, then every queryInfo key is copied over them, so query info
            // can override memberId, isGray or lastListIndex. Values are stored via toString, so a
            // null value becomes the text null.
            val map = hashMapOf<String, String>(
                "memberId" to UserInfoManager.getInstance().memberId,
                "isGray" to AppDebugFlags.taobaoDebug.toString(),
                "lastListIndex" to "0",
            )
            queryInfo.keys.forEach {
                map[it] = queryInfo[it].toString()
            }

            val param = JSONObject(HashMap<String, Any>(map))
            recParamsModel.extraParam = param.toJSONString()

            return RecommendRequest.build(recParamsModel)
        }
    }

}
