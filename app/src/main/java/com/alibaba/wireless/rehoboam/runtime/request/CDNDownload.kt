/*
 * Fetches every URL value of a JSON object one after another on the calling thread, and hands each
 * successful body back through a callback as a string together with its key.
 */
package com.alibaba.wireless.rehoboam.runtime.request

import anetwork.channel.Response
import anetwork.channel.degrade.DegradableNetwork
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.AppUtil
import network.UriRequest

object CDNDownload {

    fun syncDownloadList(
            cdnUrlJson: JSONObject, mCallback: CDNDownLoadCallBack) {
        cdnUrlJson.keys.forEach { s->
            syncDownload(s, "${cdnUrlJson[s]}", mCallback)
        }
    }
    private fun syncDownload(s: String, s2:String, back: CDNDownLoadCallBack) {
        val downloadNetwork: DegradableNetwork = DegradableNetwork(AppUtil.getApplication())
        val response: Response? = downloadNetwork.syncSend(UriRequest(s2), null)
        // Only a 200 response with a body reaches onSuccess; any other outcome produces no
        // callback at all.
        if (response != null && response.statusCode == 200 && response.bytedata != null) {
           back.onSuccess(s, String(response.bytedata))
        }

    }

    interface CDNDownLoadCallBack{
        fun onSuccess(key:String, result:String);
    }
}
