package com.alibaba.wireless.flipper.viewmodel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.model.FlipperComponentData

/**
 * Both arguments are ignored, so any input, even malformed JSON, yields null.
 */
class ResponseDataParser {
    // No components are parsed from the response; callers always get null.
    fun parse(jsonObject: JSONObject, originUrl: String): MutableList<FlipperComponentData>? {
        return null
    }
}
