/*
 * Holds nine optional share fields, built from a fastjson object by key or read and written
 * through kotlinx.serialization.
 */
package com.alibaba.wireless.home.newb.newDetail

import com.alibaba.fastjson.JSONObject
import kotlinx.serialization.Serializable

@Serializable
data class NDShareModel(
    var shareGifUrl: String? = null,
    var picUrl: String? = null,
    var subTitle: String? = null,
    var subject: String? = null,
    var companyName: String? = null,
    var offerId: String? = null,
    var bizType: String? = null,
    var sceneType: String? = null,
    var fromWhere: String? = null,
) {
    companion object {
        /**
         * Arguments are positional, so they must stay in the constructor's field order; getString
         * gives null for an absent key, so that field stays null.
         */
        fun fromJson(data: JSONObject): NDShareModel = NDShareModel(
            data.getString("shareGifUrl"),
            data.getString("picUrl"),
            data.getString("subTitle"),
            data.getString("subject"),
            data.getString("companyName"),
            data.getString("offerId"),
            data.getString("bizType"),
            data.getString("sceneType"),
            data.getString("fromWhere")
        )
    }
}
