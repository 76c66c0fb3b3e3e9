/*
 * Loads one page of a conversation's media messages for the gallery. load looks up the data
 * service for the identifier and source type, asks its message service for messages of three types
 * relative to an optional anchor message, sorts the returned batch by sortTimeMicrosecond and
 * keeps only types 102 and 105 before handing it to the caller's DataCallback. Errors and
 * completion are forwarded unchanged. An empty or null batch is reported as an empty list,
 * followed by the SDK's own completion.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback as SdkDataCallback

/**
 *
 * Description: 按照会话加载图片消息
 *
 */
class PictureMessageLoader(private val mIdentifier: String, // 用户信息
                           private val mSourceType: String?, private val mCcode: String?) : PictureLoadInterface {


    /**
     * 拉取图片消息
     *
     * @param message  参照的消息
     * @param pageSize 页面大小
     * @param callback 回调
     */
    override fun load(message: Message?, pageSize: Int, callback: DataCallback<Result<List<Message?>?>?>) {
        // If no data service or message service is found the method reports an empty page and
        // completes.
        val dataService = MsgSdkAPI.getInstance()
                .getDataService(mIdentifier, mSourceType)
        if (dataService == null || dataService.messageService == null) {
            callback.onData(Result.obtain(ArrayList()))
            callback.onComplete()
            return
        }
        val messageFilter = MessageFilter()
        messageFilter.addMsgType(102)
        messageFilter.addMsgType(504)
        messageFilter.addMsgType(105)
        // With an anchor message the request asks for one extra entry, for example 101 instead of
        // a pageSize of 100. A first load without an anchor uses pageSize as given.
        var psize = pageSize
        if (message != null) {
            psize += 1
        }
        dataService.messageService.listMessageByFilter(mCcode, messageFilter, message, psize, FetchType.FetchTypeOld, null, object : SdkDataCallback<MessageResult> {

            override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, errorObj)
                }
            }

            override fun onData(result: MessageResult?) {
                if (result == null || CollectionUtil.isEmpty(result.data)) {
                    if (callback != null) {
                        callback.onData(Result.obtain(ArrayList()))
                    }
                } else {
                    if (callback != null) {
                        // 按时间倒序排列
                        result.data.sortWith(Comparator { m1: Message, m2: Message ->
                            if (m1.sortTimeMicrosecond < m2.sortTimeMicrosecond) {
                                1
                            } else if (m1.sortTimeMicrosecond == m2.sortTimeMicrosecond) {
                                0
                            } else {
                                -1
                            }
                        })
                        // The comparator returns 1 when m1 has the smaller time, so times 5, 9, 7
                        // end up as 9, 7, 5. The SDK's list is sorted in place before filtering.
                        callback.onData(Result.obtain(filterTextMessages(result.data!!)))
                    }
                }
            }

            override fun onComplete() {
                if (callback != null) {
                    callback.onComplete()
                }
            }

        })
    }

    /**
     * 过滤图片视频
     */
    private fun filterTextMessages(list: List<Message>): List<Message> {
        val retList: MutableList<Message> = ArrayList()
        for (message in list) {
            // Only these two types survive, so entries of the third requested type are dropped. A
            // delivered page can therefore hold fewer messages than were requested. Input order is
            // kept.
            if (message.msgType == 102 || message.msgType == 105) {
                retList.add(message)
            }
        }
        return retList
    }

}
