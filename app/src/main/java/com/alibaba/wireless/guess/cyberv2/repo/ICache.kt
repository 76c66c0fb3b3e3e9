/*
 * Supplies cached recommendation JSON, either directly or through a callback that may receive
 * null.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.fastjson.JSONObject

interface ICache {
    val cache: JSONObject?

    fun getCacheAsync(callback: (JSONObject?) -> Unit)
}
