/*
 * Holds one entrance entry: label, icon, target URL and optional tracking JSON. fastjson maps each
 * same-named key, and defaults fill any absent ones.
 */
package com.alibaba.wireless.buyerorder.management

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

data class ManageEntranceItem(
    @JSONField(name = "name") val name: String = "",
    @JSONField(name = "icon") val icon: String = "",
    @JSONField(name = "targetUrl") val targetUrl: String = "",
    @JSONField(name = "trackInfo") val trackInfo: JSONObject? = null
)
