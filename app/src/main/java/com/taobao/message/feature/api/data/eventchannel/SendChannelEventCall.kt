/*
 * Exposes channel posting as an API call. It checks that a topic and a data object are both
 * supplied, posts the data to that topic's subscribers and reports the outcome to the observer.
 */
package com.taobao.message.feature.api.data.eventchannel

import com.alibaba.fastjson.JSONObject
import com.taobao.message.feature.api.data.eventchannel.bean.ChannelEvent
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.message_open_api.constant.ErrorCodes
import com.taobao.message.message_open_api.core.CallException
import com.taobao.message.message_open_api.core.ICall
import com.taobao.message.message_open_api.core.IObserver

class SendChannelEventCall : ICall<Any> {

    override fun call(api: String, param: JSONObject, callContext: Map<String, Any>, observer: IObserver<Any>) {
        // Only the presence of the keys is checked. If either key is missing, the call ends with
        // an invalid-parameter error and nothing is posted.
        if (!param.containsKey("topic") || !param.containsKey("data")){
            observer.onError(CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"))
        } else {
            val topic = param.getString("topic")
            val data = param.getJSONObject("data")
            MessageLog.w("api@channel", "sendEvent: $param")
            // Delivery is synchronous on the caller's thread, and observer is completed
            // afterwards.
            ChannelEventManager.postEvent(topic, ChannelEvent(data))
            observer.onComplete()
        }

    }
}
