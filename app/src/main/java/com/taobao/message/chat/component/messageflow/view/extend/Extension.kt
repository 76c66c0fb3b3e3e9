package com.taobao.message.chat.component.messageflow.view.extend

import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.URLUtil

/**
 * 扩展方法
 */
fun JSONObject.mergeJSONObject(tplData: JSONObject, map:Map<String, Any?>?) {
    if (isEmpty() || tplData.isEmpty()) return
    for (key in keys) {
        if (tplData.containsKey(key)) {
            put(key, URLUtil.`bindParamWith$`(tplData.getString(key), map, false))
        }
    }
}
