/*
 * Opens a half-screen pop page for a cart item. The fourth event argument is parsed as a JSON
 * array of descriptors, each naming a "dx-type" and a "fields-key". Each descriptor whose key has
 * non-empty data in the item's "fields" adds one entry to infoList. The wrapped list reaches the
 * window as JSON text through a PopTextContainer, and the default state is returned whether or not
 * a window opens.
 */
package app.cart.action

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.taobao.android.pelrito.widget.DXWidgetNode
import app.cart.monitor.ErrorReporter
import popwindow.PopTextContainer
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 购物车-半窗弹层-action
 */
class OfferPopPageAction : ShopCartActionPresets() {

    override fun name(): String {
        return "offerPopPage"
    }

    /**
     * half screen page.
     */
    @JvmField
    val popupUrl = """http://layer.shop.example/index.htm?version=2.0&contentType=cybert&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=8x8x0x0&windowMaskColor=000000&windowMaskAlpha=0.75&contentUrl=https%253A%252F%252Fpages.shop.example%252F43ohz283.html%253FsceneName%253Dpegasus_1340675%2526cornerRadius%253D8x8x0x0&widthRatio=1&heightRatio=0.8"""

    override fun execute(
        spmKey: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        eventArgs: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {

        val args = eventArgs as? JSONArray
        // The descriptor list arrives as JSON text at index 3 of the event arguments and is parsed
        // here.
        val dataInfoJsStr = JSON.parseArray(args?.get(3).toString())
        val items = itemData?.getJSONObject("fields")

        // A missing or empty descriptor list is reported and nothing opens.
        if (dataInfoJsStr.isNullOrEmpty()) {
            ErrorReporter.report("volumeGetError", "jsonArray is null")
            return presets.defaultState
        }

        //region 最终传递给半窗展示组件的数据类型
        val result = JSONObject()
        val infoList = JSONArray()
        for (item in dataInfoJsStr) {
            if (item is JSONObject) {
                val dxType = item.getString("dx-type")
                val fieldsKey = item.getString("fields-key")
                // With no "fields" object on the item, every descriptor is skipped and infoList
                // stays empty.
                if (items != null) {
                    val uiData = items.get(fieldsKey)
                    // Null values and empty arrays are dropped, so the window only gets sections
                    // with content.
                    if (uiData == null || (uiData is JSONArray && uiData.isEmpty())) {
                        continue
                    }
                    // For a descriptor {"dx-type":"A","fields-key":"tags"} with fields.tags = [x],
                    // the entry becomes {"uiType":"A","tags":[x]}.
                    val info = HashMap<String, Any>()
                    info["uiType"] = dxType
                    info[fieldsKey] = uiData
                    infoList.add(JSONObject(info))
                }
            }
        }
        result.put("infoList", infoList)
        //endregion

        if (context is Activity) {
            val builder = PopPageWindow.WindowBuilder(
                com.taobao.application.common.a_2.f(),
                popupUrl
            )
            // The page gets its data only as this serialized string on the adapter.
            val adapter = PopTextContainer()
            adapter.setText(result.toJSONString())
            builder.setPopPageAdapter(adapter)
            val window = builder.create()
            window.start()
        }

        return presets.defaultState
    }

}
