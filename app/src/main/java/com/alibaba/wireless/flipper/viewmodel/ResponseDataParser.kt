package com.alibaba.wireless.flipper.viewmodel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.model.FlipperComponentData

/**
 * The base ignores both arguments and yields null; a page's own parser (NewDetailResponseParser)
 * overrides parse.
 */
open class ResponseDataParser {
    // No components are parsed from the response; callers always get null.
    open fun parse(jsonObject: JSONObject, originUrl: String): MutableList<FlipperComponentData>? {
        return null
    }
}
