/*
 * Receives the streamer base-info response that CreateLiveFragment requests, parses it into
 * StreamerBaseInfo and posts a CreateLiveDataArriveTask through Handler_ to apply it to the
 * fragment.
 */
package com.alibaba.wireless.anchor.createlive

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.anchor.createlive.support.bean.StreamerBaseInfo
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

class CreateLiveNetDataListener constructor(fragement: CreateLiveFragment): NetDataListener {
    val fragment: CreateLiveFragment

    init {
        fragment = fragement
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }

    override fun onDataArrive(data: NetResult?) {
        // Responses that failed, lack MtopResponseData, or arrive after the fragment lost its
        // context are dropped.
        if (data != null && data.data != null && data.isSuccess && data.data is MtopResponseData && fragment.context != null) {
            val mtopData = data.data
            // Parses the model's string form as JSON into StreamerBaseInfo.
            val streamerInfo = JSON.parseObject((mtopData as? MtopResponseData)?.getModel().toString(), StreamerBaseInfo::class.java)
            Handler_.getInstance().post(CreateLiveDataArriveTask(this@CreateLiveNetDataListener, streamerInfo))
        }
    }

}
