/*
 * Handles the response of the insert-card recommend request. It reads the card array from "items"
 * under the new protocol or from "result" under the old one. A non-empty array is posted for
 * insertion two positions after the clicked card, but only if the handler's generation still
 * matches and the page is at least RESUMED. Failed or empty responses do nothing.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard

import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

/**
 * 插品卡请求结果返回之后的操作类
 */
class InsertCardListener(
    private val isNewProtocol: Boolean,
    private val generation: Int,
    private val handler: InsertCardHandler,
    private val clickInfo: InsertCardHandler.ClickInfo
) : NetDataListener {

    @SuppressWarnings("unchecked")
    override fun onDataArrive(netResult: NetResult?) {
        if (netResult == null || !netResult.isSuccess || !netResult.isApiSuccess) {
            // 插卡请求失败，无动作
            return
        }
        // Only a POJOResponse is handled; its data is cast straight to JSONObject, and a missing
        // array returns through the elvis operator.
        val dataObject = netResult.data
        if (dataObject is POJOResponse) {
            val result: JSONObject = dataObject.data as JSONObject
            val newProtocolResult = "items"
            val oldProtocolResult = "result"
            val insertCardArray: JSONArray =
                result.getJSONArray(
                    if (isNewProtocol)
                        newProtocolResult else oldProtocolResult
                ) ?: return
            if (insertCardArray.isEmpty()) {
                return
            }
            // Both checks run when the posted task executes, not when the data arrived, so a
            // click, destroy or pause in between cancels the insert.
            Handler_.getInstance().post {
                // 配置版本未变化且页面处于前台时才插入
                if (generation == handler.generation &&
                    handler.context.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    // For example, a click at position 25 inserts the cards at position 27.
                    handler.context.insertCard(insertCardArray, clickInfo.position + 2)
                }
            }
        }
    }

    override fun onProgress(name: String?, idx: Int, total: Int) {
        // 不作响应
    }
}
