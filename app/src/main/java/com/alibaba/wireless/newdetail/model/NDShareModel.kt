/*
 * Holds a share payload as nullable string fields and builds one from a fastjson JSONObject,
 * reading each field under the key of the same name.
 */
package com.alibaba.wireless.newdetail.model

import com.alibaba.fastjson.JSONObject

data class NDShareModel(
    var shareGifUrl: String? = null,
    var picUrl: String? = null,
    var subTitle: String? = null,
    var subject: String? = null,
    var companyName: String? = null,
    var offerId: String? = null,
    var bizType: String? = null,
    var sceneType: String? = null,
    var fromWhere: String? = null
) {

    companion object {
        /**
         * Arguments are passed by position, so they must stay in constructor order or values will
         * land in the wrong fields. A missing key gives null for that field.
         */
        fun fromJson(data: JSONObject): NDShareModel {
            return NDShareModel(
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

    /**
     * Prints all nine properties in constructor order.
     */
    override fun toString(): String {
        return "NDShareModel(shareGifUrl=$shareGifUrl, picUrl=$picUrl, subTitle=$subTitle, subject=$subject, companyName=$companyName, offerId=$offerId, bizType=$bizType, sceneType=$sceneType, fromWhere=$fromWhere)"
    }


}
