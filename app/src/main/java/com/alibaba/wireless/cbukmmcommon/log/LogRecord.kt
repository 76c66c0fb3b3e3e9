/*
 * Writes KLog-tagged messages through Log.logi when the remote log config is fetched, fails to
 * fetch or is loaded from the local cache.
 */
package com.alibaba.wireless.cbukmmcommon.log

import kotlinx.serialization.json.JsonElement

public object LogRecord {
    fun logConfigFetchSucceed(data: JsonElement?) {
        Log.logi(msg = "[KLog]获取remote log config成功 ${data}")
    }

    fun logConfigFetchFailed(data: JsonElement?) {
        Log.logi(msg = "[KLog]获取config失败 ${data}")
    }

    fun logConfigLoadCache(content: String?) {
        Log.logi(msg = "[KLog]获取本地log config ${content}")
    }
}
