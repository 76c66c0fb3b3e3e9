/*
 * Keeps one shared OkHttpClient behind a lazily created singleton and runs asynchronous GET
 * requests on it, passing either the response or the I/O error to one callback. Callers fetch the
 * instance with getInstance, then call executeRequest; the callback runs on an OkHttp background
 * thread.
 */
package com.alibaba.wireless.newsearch.result.osscache

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 单例类
 */
class OkHttpUtil private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * 回调执行网络请求
     * @param url 请求地址
     * @param callback 成功或失败的回调
     */
    fun executeRequest(url: String, callback: (Response?, IOException?) -> Unit) {
        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(null, e) // 请求失败，回调错误
            }

            override fun onResponse(call: Call, response: Response) {
                callback(response, null) // 请求成功，返回响应
            }
        })
    }

    companion object {
        @Volatile
        private var instance: OkHttpUtil? = null

        fun getInstance(): OkHttpUtil {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside synchronized stops two racing threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: OkHttpUtil().also { instance = it }
            }
        }
    }
}
