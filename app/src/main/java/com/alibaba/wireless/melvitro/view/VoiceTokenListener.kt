/*
 * Takes the result of the voice token request and stores the response's "token" value, as a
 * string, on the VoiceInputHelper. A failed call, an API-level failure or a response without a
 * non-null token leaves helper.token unchanged.
 */
package com.alibaba.wireless.melvitro.view

import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

/**
 * token 获取结果监听器
 */
class VoiceTokenListener(private val helper: VoiceInputHelper) : NetDataListener {

    override fun onDataArrive(netResult: NetResult) {
        if (!netResult.isSuccess() || !netResult.isApiSuccess()) return
        val data = netResult.data as MtopResponseData
        val dataJson = data.getData() as HashMap<String, Any>
        if (dataJson.containsKey("token")) {
            dataJson["token"]?.let { helper.token = it.toString() }
        }
    }

    override fun onProgress(s: String, progress: Int, total: Int) {
    }

}
