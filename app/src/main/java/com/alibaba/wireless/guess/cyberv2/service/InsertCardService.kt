/*
 * Requests recommendation cards for one list position and, when the response arrives, either
 * updates the existing item at that index or inserts the returned items two slots after it.
 * loadCard builds the request from the params model and hands it to NetService together with an
 * InsertCardListener that carries the index and the owning service, so the callback can reach
 * service.core. The branch depends only on the first returned item's "isHitFxbOverLayExp" flag.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.guess.cyberv2.repo.RecommendRequest
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import logging.AppLog
import service.ServiceLocator

/**
 * 请求推荐卡片，并根据返回结果更新已有条目或插入新卡片
 */
open class InsertCardService : RecServiceImpl() {

    fun loadCard(model: RecParamsModel, index: Int) {
        val service = ServiceLocator.get(NetService::class.java)
        val request = RecommendRequest.build(model)
        // The call returns at once; the outcome is handled later in
        // InsertCardListener.onDataArrive.
        service.asynConnect(NetRequest(request, POJOResponse::class.java), InsertCardListener(index, this))
    }

    class InsertCardListener(private val index: Int, private val service: InsertCardService) : NetDataListener {

        override fun onProgress(status: String?, done: Int, total: Int) {
        }

        override fun onDataArrive(result: NetResult?) {
            val data = result?.data
            // A null result or a non-POJOResponse payload ends the callback with no list change.
            if (data !is POJOResponse) {
                return
            }
            val jsonObject = data.data as JSONObject
            val jsonArray: JSONArray? = jsonObject.getJSONArray("items")
            // Entries that are not JSON objects are dropped, and a missing or empty list means
            // nothing is updated or inserted.
            val processedArray = jsonArray?.filterIsInstance<JSONObject>()?.toMutableList()
            if (processedArray == null || processedArray.isEmpty()) {
                return
            }
            val firstDataObject =processedArray[0].getJSONObject("data")
            val flag: String? = firstDataObject?.getString("isHitFxbOverLayExp")
            // For example, index 5 gives insertPosition 7; it is used only by the insert branch.
            val insertPosition = index+2
            // TextUtils.equals treats a null flag as unequal, so a missing flag takes the insert
            // branch.
            if (TextUtils.equals(flag, "true")) {
                //需要更新数据
                val brotherListItem = service.core?.getListItemData(index)
                val parseObject = try {
                    // Parsing the serialized string yields a separate object, so adding to it
                    // leaves the stored item untouched; a failure is logged and nothing changes.
                    JSON.parseObject(brotherListItem?.toJSONString())
                } catch (e: Exception) {
                    AppLog.errorThrowable("InsertCardService", "InsertCardService: clone data failed", e)
                    return
                }
                // The first item's data goes under "weatherVane" in the copy, and the copy then
                // replaces the item at the same index.
                parseObject?.put("weatherVane", processedArray[0].getJSONObject("data"))
                service.core?.updateItem(index, parseObject)
            } else {
                //需要插入
                service.core?.insertCard(insertPosition, processedArray)
            }
        }
    }
}
