/*
 * Bridges stream callbacks into a callbackFlow's producer channel as StreamResult values. A data
 * frame becomes Success or Error, a failure becomes Error("net_error"), and completion becomes
 * Finish. trySend does not suspend, so a send that fails is dropped without notice.
 */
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
        // Frames whose payload is not a POJOResponse, including a null frame, are ignored and send
        // nothing.
        if (data?.data is POJOResponse) {
            val streamResult: StreamResult<JSONObject> = (data.data as POJOResponse).data?.let {
                StreamResult.Success<JSONObject>(it)
            } ?: let {
                Log.e("AIRepository", "fetchStreamData onReceiveData Invalid data")
                @Suppress("UNCHECKED_CAST")
                (StreamResult.Error("data_error") as StreamResult<JSONObject>)
            }
            scope.trySend(streamResult)
        }
    }

    override fun onError(streamErrorEvent: NetStreamErrorEvent?, mtopResponse: String?) {
        @Suppress("UNCHECKED_CAST")
        scope.trySend(StreamResult.Error("net_error") as StreamResult<JSONObject>)
    }

    override fun onFinish(streamFinishEvent: NetStreamFinishEvent?, reqLabelStr: String?) {
        @Suppress("UNCHECKED_CAST")
        scope.trySend(StreamResult.Finish() as StreamResult<JSONObject>)
    }
}
