/*
 * Opens a bottom pop page that lists selected fields of an item. Descriptors in the action data
 * each name a display type and a key under the item's "fields". Each key that has a value becomes
 * one entry of infoList. That list is serialised into a DiscountPopPageAdapter and shown in a
 * PopPageWindow. Both outcomes return FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.semiFloat.DiscountPopPageAdapter
import com.alibaba.wireless.orderlistV2.track.OrderMainSLSHelper
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.taobao.android.pelrito.widget.DXWidgetNode
import com.taobao.application.common.ApmManager
import java.lang.ref.WeakReference

// 弹出商品信息浮层
class DxVolumeGetAction : AbstractShopCartAction() {
    private val pageWindowUrl = "http://popups.mall.example/index.htm?version=2.0&contentType=cybert&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=8x8x0x0&windowMaskColor=000000&windowMaskAlpha=0.75&contentUrl=https%253A%252F%252Fcybert.mall.example%252F43ohz283.html%253FsceneName%253Dpegasus_1340675%2526cornerRadius%253D8x8x0x0&widthRatio=1&heightRatio=0.8"

    override fun execute(purchaseType: String?, widgetNodeReference: WeakReference<DXWidgetNode>, itemData: JSONObject?, actionData: Any?, context: Context?): IShopCartAction.ActionResult2 {
        val jsonArray =  if (actionData is JSONArray) actionData else null
       // Index 3 of actionData holds the descriptor list, as a JSON array or its string form,
       // which parseArray turns into a JSONArray.
       val item =  jsonArray?.get(3)
        val item1 = JSONArray.parseArray(item.toString())
        val json = itemData?.getJSONObject("fields")
        if (item1?.isEmpty() == false) {
            val realData = JSONObject()
            val list = JSONArray()
            item1.forEach {
                if (it is JSONObject) {
                    val uiType = it.getString("dx-type")
                    val key = it.getString("fields-key")
                    var value = json?.get(key)
                    // Null values and empty arrays are dropped, so those fields show no entry.
                    if (value == null||(value is JSONArray && value.isEmpty())) {
                        return@forEach
                    }
                    val map = HashMap<String, Any>()
                    map["uiType"] = uiType
                    // The descriptor {"dx-type": "tag", "fields-key": "promo"} with fields.promo =
                    // "A" becomes {"uiType": "tag", "promo": "A"}.
                    map[key] = value
                    val json = JSONObject(map)
                    list.add(json)
                }
            }
            realData["infoList"] = list
            if (context is Activity) {
                // The caller's context must be an Activity, but the window is attached to the top
                // activity reported by ApmManager.
                val popPageWindow = PopPageWindow.WindowBuilder(ApmManager.getTopActivity(), pageWindowUrl)
                val dataAdapter = DiscountPopPageAdapter()
                dataAdapter.setLocalPageData(realData.toJSONString())
                popPageWindow.setPopPageAdapter(dataAdapter)
                popPageWindow.create().start()
            }
            return FAILED_RESULT
        }
        // Reached when the descriptor list is missing or empty, in which case a monitor value is
        // logged and nothing is shown.
        OrderMainSLSHelper.putMonitorValue("volumeGetError", "jsonArray is null")
        return FAILED_RESULT
    }

    override fun name(): String {
        return "offerPopPage"
    }
}
