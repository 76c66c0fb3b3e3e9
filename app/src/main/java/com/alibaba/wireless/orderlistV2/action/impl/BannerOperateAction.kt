/*
 * Handles the "close" and "open" banner actions on an item. Each removes the cartActionTip entry
 * from the item's fields object, reassigns the item's data as a JSONObject built from it, and
 * posts a BannerOperateEvent carrying the action name and item. Any other action data changes
 * nothing and posts nothing, and every path returns FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.BannerOperateEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

/**
 * 顶部通栏事件
 * 处理 关闭/打开 动作
 */
class BannerOperateAction : AbstractShopCartSkuAction() {
    override fun execute(
        purchaseType: String?,
        data: ShopCartAbilityData
    ): IShopCartAction.ActionResult2 {
        val itemData = data.itemModel.data
        val itemModel = data.itemModel
        val actionData = data.actionData
        val actionName = actionData?.toString()
        // actionData is compared by equality, so only the exact strings "close" and "open" match.
        if (actionData == "close") {
            clearBannerData(itemData)
            itemModel.data = JSONObject(itemData)
            EventBus.getDefault().post(
                BannerOperateEvent(
                    actionName,
                    itemModel
                )
            )
        } else if (actionData == "open") {
            clearBannerData(itemData)
            itemModel.data = JSONObject(itemData)
            EventBus.getDefault().post(
                BannerOperateEvent(
                    actionName,
                    itemModel
                )
            )
        }
        return FAILED_RESULT
    }



    /**
     * Walks a dot-separated path from data, stepping through an object key or an in-range array
     * index and becoming null otherwise. The path is the single key "fields", so only
     * data["fields"] is reached, and it is changed only if it is a JSONObject. Null data is
     * ignored.
     */
    private fun clearBannerData(data: JSONObject?) {
        var fields: Any? = data
        if (data != null) {
            "fields".split(".").forEach {key->
                fields = if(fields is JSONObject) {
                    (fields as JSONObject)[key]
                } else if ((fields is JSONArray)
                    && key.toIntOrNull()?.let { it>=0 && it< (fields as JSONArray).size } == true) {
                    (fields as JSONArray)[key.toInt()]
                } else {
                    null
                }
            }
            (fields as? JSONObject)?.remove("cartActionTip")
        }
    }

    override fun name() = "bannerOperate"
}
