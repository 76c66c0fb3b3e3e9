/*
 * Recognizes a popup-dismiss event packet whose payload scene is the cart bargain.
 */
package com.alibaba.wireless.orderlistV2.aitab

import com.alibaba.fastjson.JSONObject

object PopupDismissFilter {
    internal fun isCartBargainDismiss(payload: JSONObject?, tag: String?): Boolean {
        return tag == "PopupDismiss" && payload?.getString("scene") == "cart_bargain"
    }
}
