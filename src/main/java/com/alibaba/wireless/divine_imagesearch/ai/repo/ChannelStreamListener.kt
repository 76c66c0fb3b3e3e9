package com.alibaba.wireless.divine_imagesearch.ai.repo

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import kotlinx.coroutines.channels.ProducerScope

class ChannelStreamListener(val scope: ProducerScope<StreamResult<JSONObject>>) : NetStreamDataListener {

    override fun onReceiveData(data: NetStreamDataResult?) {
        // Payloads that are not POJOResponse are dropped silently.
        if (data?.data is POJOResponse) {
            // A POJOResponse with null data becomes an Error("data_error") instead of being
            // skipped.
            val streamResult = (data.data as POJOResponse).data?.let {
                StreamResult.Success(it)
            } ?: let {
                Log.e("AIRepository", "fetchStreamData onReceiveData Invalid data")
                StreamResult.Error("data_error")
            }
            // trySend does not suspend; if the channel is closed or full the result is lost.
            scope.trySend(streamResult)
        }
    }

    override fun onError(streamErrorEvent: NetStreamErrorEvent?, mtopResponse: String?) {
        scope.trySend(StreamResult.Error("net_error"))
    }

    override fun onFinish(streamFinishEvent: NetStreamFinishEvent?, reqLabelStr: String?) {
        scope.trySend(StreamResult.Finish())
    }
}
