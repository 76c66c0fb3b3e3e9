/*
 * Builds one pre-request batch for each page of order items. It filters items by their quantity
 * fields and an A/B flag, tags each kept item with a handler type, and starts the batch. Each call
 * creates and keeps a new OnePagePreAsyncRequestManager, so batches from earlier pages stay
 * referenced until clearOnePagePreAsyncRequestManagerList runs. setUltronData must be called
 * first, because without it the flag reads false and no item is kept.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.model.UltronData

class PreRequestManager (private val cyberPageContext: IPageRenderer?){
    private var mUltronData:UltronData?=null
    private val onePagePreAsyncRequestManagerList = mutableListOf<OnePagePreAsyncRequestManager>()

    fun preRequest(itemList: List<ItemModel>?) {
        val onePagePreAsyncRequestManager = OnePagePreAsyncRequestManager(cyberPageContext)
        onePagePreAsyncRequestManagerList.add(onePagePreAsyncRequestManager)
        itemList?.forEach { item ->
            val fields = OjbUtil.getJSONObjectByPath(item.data,"fields") as JSONObject? ?: return@forEach
            val maxQuantity = OjbUtil.getJSONObjectByPath(fields,"maxQuantity") as Int? ?: return@forEach
            val effective = OjbUtil.getJSONObjectByPath(fields,"effective") as Boolean? ?: return@forEach
            // Only items whose quantity limit is not effective or already exhausted are pre-requested
            if(effective&&maxQuantity!=0||!getHitSimilarStockAB()){
                return@forEach
            }
            onePagePreAsyncRequestManager.getRequestItemList().add(item)
            var requestType = "find_similar"
            // For example, effective true with maxQuantity 0 and a non-empty actionTip object
            // becomes find_same_style; an item with effective false always stays find_similar.
            if(effective){
                val actionTip = OjbUtil.getJSONObjectByPath(item.data,"fields.${OnePagePreAsyncRequestManager.ACTIONTIP}") as JSONObject?
                if(actionTip!=null&&!actionTip.isEmpty()){
                    requestType = "find_same_style"
                }
            }
            onePagePreAsyncRequestManager.getItemToRequestHandlerMap().put(item.hashCode().toString(),requestType)
        }
        onePagePreAsyncRequestManager.startRequest()
    }

    fun clearOnePagePreAsyncRequestManagerList(){
        onePagePreAsyncRequestManagerList.clear()
    }

    fun setUltronData(ultronData: UltronData) {
        mUltronData = ultronData
    }

    fun getHitSimilarStockAB():Boolean{
        // The flag falls back to false when no UltronData is set or the path is absent.
        return OjbUtil.getJSONObjectByPath(mUltronData?.data,"fields.hitSimilarStockAB") as Boolean? ?: false
    }
}
