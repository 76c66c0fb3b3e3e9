/*
 * Adapts an OkHttp Callback to a single lambda: a failure passes (null, exception) and a response
 * passes (response, null), so exactly one argument is non-null.
 */
package com.alibaba.wireless.newsearch.result.osscache

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OssFetchCallback(private val callback: (Response?, IOException?) -> Unit) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback(null, e);
    }

    override fun onResponse(call: Call, response: Response) {
        callback(response, null);
    }

}
