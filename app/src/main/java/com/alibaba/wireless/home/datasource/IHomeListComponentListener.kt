/*
 * Callback pair for a stream request: an error message or a JSON result.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.fastjson.JSONObject

interface IHomeListComponentListener {
    fun onStreamRequestFail(errorMsg: String?)

    fun onStreamRequestSuccess(data: JSONObject?)
}
