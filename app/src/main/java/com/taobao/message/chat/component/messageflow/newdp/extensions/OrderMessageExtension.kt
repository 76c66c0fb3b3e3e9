/*
 * Adds order details to order messages, both after a load and when new messages arrive.
 * compensateOrderInfo selects messages whose order details are missing and looks up their order
 * ids through OrderService. It writes each returned order info into the message's localExt and
 * saves the same change through the runtime's message service. With a cursor, the load result is
 * delivered only after the lookup; otherwise it is delivered first and the lookup follows.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import android.text.TextUtils
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.datasdk.ext.order.OrderService
import com.taobao.message.kit.util.ValueUtil
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData

class OrderMessageExtension : AbsMessageDataProviderExtension() {

    override fun onLoadMessageAfter(
        loadMessageParam: LoadMessageParam,
        mode: LoadMessageMode,
        result: LoadMessageResult,
        onComplete: ((LoadMessageResult) -> Unit)
    ) {
        // The same onComplete is passed to the parent hook and is also invoked in the branches
        // below.
        super.onLoadMessageAfter(loadMessageParam, mode, result,onComplete)
        if(loadMessageParam.cursor != null) {
            // The rebuilt result keeps hasMore and dataInfo. Its list is the original one, whose
            // messages may now carry orderInfo in localExt.
            compensateOrderInfo(result.messages, onComplete = {
                onComplete.invoke(LoadMessageResult(it, result.hasMore, result.dataInfo))
            })
        }else{
            onComplete.invoke(result)
            // The callback is empty because the result was already delivered, so this lookup only
            // updates localExt and storage.
            compensateOrderInfo(result.messages, onComplete = {})
        }
    }

    override fun onMessageArrive(messages: List<Message>, onComplete: (List<Message>) -> Unit) {
        // Arrived messages are forwarded after the order lookup returns, or at once when no
        // message qualifies.
        compensateOrderInfo(messages,onComplete)
    }

    private fun compensateOrderInfo(messages: List<Message>, onComplete: (List<Message>) -> Unit) {

        val fitToCompensateMessages = mutableListOf<Message>()

        val orderIdToMessageMap = mutableMapOf<Long, Message>()

        for (message in messages) {
            // The localExt "orderInfo" check skips messages that already have order details, so
            // later loads do not query them again. For example, a type 101 "order" message with
            // subValue 0 is also skipped.
            if(message.msgType == 101
                && TextUtils.equals(ValueUtil.getString(message.ext , "subType"),"order")
                && ValueUtil.getLong(message.ext , "subValue",0) != 0L
                && !message.localExt.containsKey("orderInfo")) {
                fitToCompensateMessages.add(message)
            }
        }

        if(fitToCompensateMessages.isNotEmpty()) {
            for (item in fitToCompensateMessages) {
                val orderId = ValueUtil.getLong(item.ext, "subValue")
                // The map is keyed by order id, so if two messages share a subValue only the later
                // one is kept and receives orderInfo.
                orderIdToMessageMap[orderId] = item
            }
        }else{
            onComplete.invoke(messages)
            return
        }

        // The callback receives a map from order id to order info that may be null. A null map
        // produces no updates, but onComplete still runs.
        OrderService.getOrderInfos(orderIdToMessageMap.keys.toList()) {
            val updateDatas = mutableListOf<MessageUpdateData>()
            // 封装待更新的数据
            it?.entries?.forEach { entry ->
                val message = orderIdToMessageMap[entry.key]
                if (message != null) {
                    // Changes the in-memory message, so holders of the list see orderInfo without
                    // reloading.
                    message.localExt.put("orderInfo", entry.value)
                    updateDatas.add(MessageUpdateData().apply {
                        code = message.code
                        conversationCode = message.conversationCode
                        setUpdateValue(
                            "localExt", mapOf(
                                Pair(
                                    "orderInfo",
                                    entry.value
                                )
                            )
                        )
                    })
                }
            }
            val dataService = MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier,runtimeContext.identifierType)
            // If there is no data service, nothing is saved, though the localExt change made above
            // remains. The update call is also made when updateDatas is empty.
            dataService?.messageService?.updateMessage(updateDatas, null, null)
            // Called with the original list regardless of how many orders the lookup returned.
            onComplete.invoke(messages)
        }

    }



}
