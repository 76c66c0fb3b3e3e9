/*
 * Reads the item's trackInfo object, turns its expoData into a string and reports a view exposure
 * through DataTrack, named by actionData and tagged with the spm-cnt found under uiTrackInfo for
 * that name. Each lookup splits a dot-separated path and folds it step by step through nested
 * JSONObject and JSONArray values.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class CartExposeSpmdAction : AbstractShopCartAction() {

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // 按"."分隔的路径逐级读取数据
        val event = "trackInfo".split(".").fold<String, Any?>(itemData) {result,dataKey->
            result?.let {value->
                if(value is JSONObject) {
                    // A JSONObject step reads the key; a JSONArray step needs a non-negative
                    // in-range integer segment; any other case yields "", which stays "" through
                    // later segments, so an absent trackInfo object becomes null after the
                    // JSONObject cast.
                    value[dataKey]
                } else if ((value is JSONArray)
                    && dataKey.toIntOrNull()?.let { it>=0 && it< value.size } == true) {
                    value[dataKey.toInt()]
                } else {
                    ""
                }
            }
        }?.let { it as? JSONObject }
        if(event == null) {
            // Without a trackInfo object nothing is tracked.
            return FAILED_RESULT
        }
        "expoData".split(".").fold<String, Any?>(event) {result,dataKey->
            result?.let {value->
                if(value is JSONObject) {
                    value[dataKey]
                } else if ((value is JSONArray)
                    && dataKey.toIntOrNull()?.let { it>=0 && it< value.size } == true) {
                    value[dataKey.toInt()]
                } else {
                    ""
                }
            }
        }?.let { if(it is JSONObject) {
                        // Objects and arrays become JSON text and strings pass through; a missing
                        // expoData arrives here as "" and is stopped by the isEmpty check, while
                        // other value types become null and skip tracking.
                        JSONObject.toJSONString(it)
                    } else if (it is JSONArray) {
                        JSONArray.toJSONString(it)
                    } else if (it is String) {
                        it
                    } else null
        }?.let {
            // Empty expo data sends nothing.
            if(!TextUtils.isEmpty(it)) {
                val params = mutableMapOf<String, String>()
                params["expo_data"] = it
                val name = actionData
                if(name is String) {
                    (("uiTrackInfo.$name.args.spm-cnt").split(".").fold<String, Any?>(event) {result, dataKey->
                        result?.let {value->
                            if (value is JSONObject) {
                                value[dataKey]
                            } else if ((value is JSONArray)
                                && dataKey.toIntOrNull()?.let { it >= 0 && it < value.size } == true) {
                                value[dataKey.toInt()]
                            } else {
                                // Unlike the first two walks, a missing step yields null, so the
                                // elvis below substitutes "" for an absent spm-cnt.
                                null
                            }
                        }
                    }?.let { if(it is JSONObject) {
                        JSONObject.toJSONString(it)
                    } else if (it is JSONArray) {
                        JSONArray.toJSONString(it)
                    } else if (it is String) {
                        it
                    } else null
                    } ?: "").let {
                        // spm-cnt is always set, possibly to "". With actionData "item" the path
                        // read is uiTrackInfo.item.args.spm-cnt.
                        params["spm-cnt"] = it
                    }
                    // actionData doubles as the exposure name; no exposure is sent unless it is a
                    // String.
                    DataTrack.getInstance().viewExpose("", name, 0, params)
                }
            }
        }
        // Always FAILED_RESULT, so tracking never triggers a refresh.
        return FAILED_RESULT
    }

    override fun name() = "cartsExposeSpmD"
}
