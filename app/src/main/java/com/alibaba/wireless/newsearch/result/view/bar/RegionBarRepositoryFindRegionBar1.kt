/*
 * Wraps a fastjson JSONObject as a function that returns the nested object stored under a key.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.fastjson.JSONObject

class RegionBarRepositoryFindRegionBar1(private val receiver: JSONObject) : (String) -> JSONObject? {
    override fun invoke(key: String): JSONObject? = receiver.getJSONObject(key)
}
