/*
 * Holds one ticker message, an optional nick name and text, read from a fastjson object by parse.
 */
package com.alibaba.wireless.newdetailv3.component.bullet

import com.alibaba.fastjson.JSONObject

data class BulletItem(
    val nickName: String?,
    val text: String?
) {
    companion object Factory {
        fun parse(json: JSONObject) = BulletItem(
            nickName = json.getString("nickName"),
            text = json.getString("text")
        )
    }
}
