/*
 * Holds a header entry's text, image, member id, tracking data and a mutable selection flag.
 */
package com.alibaba.wireless.workbench.v2.upnew.model

import com.alibaba.fastjson.JSONObject

data class UpNewHeaderModel(
    val headerText: String,
    val imageUrl: String,
    val memberId:String,
    val trackInfo: JSONObject,

    var isSelected :Boolean = false
)
