/*
 * Exposes channel subscription as an API call. The call method registers a subscriber built from
 * the requested topic and the caller's observer, and unsubscribe removes it from the shared
 * manager.
 */
package com.taobao.message.feature.api.data.eventchannel

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.message.feature.api.data.eventchannel.bean.ChannelSubscriber
import com.taobao.message.feature.api.data.eventchannel.bean.IChannelSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.message_open_api.constant.ErrorCodes
import com.taobao.message.message_open_api.core.CallException
import com.taobao.message.message_open_api.core.IObserver
import com.taobao.message.message_open_api.core.ISubscribeCall

class SubscribeChannelEventCall : ISubscribeCall<Any> {

    /**
     * Set only when call succeeds. Calling unsubscribe after an empty topic, or before call,
     * does nothing.
     */
    private lateinit var mChannelSubscriber: IChannelSubscriber

    override fun call(api: String, param: JSONObject, callContext: Map<String, Any>, observer: IObserver<Any>) {
        val topic = param.getString("topic")
        // Null and empty topics are both rejected here, before any subscriber is created.
        if (TextUtils.isEmpty(topic)){
            observer.onError(CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event topic is null!!!"))
            return
        }
        MessageLog.w("api@channel", "subscribeEvent: $param")
        // Calling call again on the same instance replaces this reference, so unsubscribe removes
        // only the latest subscriber while the earlier one stays registered.
        mChannelSubscriber = ChannelSubscriber(topic, observer);
        // On success this method gives the observer neither onComplete nor onError.
        ChannelEventManager.addSubscriber(mChannelSubscriber)
    }

    override fun unsubscribe() {
        if (::mChannelSubscriber.isInitialized) {
            ChannelEventManager.removeSubscriber(mChannelSubscriber)
        }
    }
}
